/*
 * Screen where the user picks the value of home contents from a three-column grid of preset
 * amounts or types it. Tile taps, text edits and the value restored from the shared inquiry view
 * model all feed HomeContentValueViewModel.updateState. Its stateLiveData is drawn through
 * renderState, while eventLiveData carries one-off actions such as scrolling to a tile. The shared
 * view model is scoped to the nested fire inquiry graph, so a chosen value outlives this fragment
 * while the user stays in that flow.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.ViewEventObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver

import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.model.BuildingTypeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.model.HomeContentValueModel

import dagger.hilt.android.AndroidEntryPoint

import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.GridSpacingDecoration

import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentFocusListener

import com.obbelix.bimito.presentation.base.BaseFragment as BaseFireInquiryFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentAdapter
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentTextWatcher
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.HomeContentTouchListener

import com.obbelix.bimito.databinding.FragmentHomeContentValueBinding

import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(BaseFireInquiryFragment::class)
class HomeContentValueFragment : Hilt_HomeContentValueFragment() {

    /**
     * vBinding holds what createBinding returned, so this cast holds only while createBinding
     * inflates FragmentHomeContentValueBinding.
     */
    val binding get() = vBinding as FragmentHomeContentValueBinding
    override val viewModel: HomeContentValueViewModel by viewModels()
    /**
     * This instance is shared with the other inquiry steps, and HomeContentProgressStateAction
     * writes the typed amount into it.
     */
    val sharedViewModel: InquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_inquiry)

    private var state: HomeContentState = HomeContentState(homeContent = "")

    private lateinit var adapter: HomeContentAdapter
    private lateinit var textWatcher: TextWatcher
    private lateinit var textTouchListener: View.OnTouchListener

    override var title: String = "\u0627\u0631\u0632\u0634 \u0644\u0648\u0627\u0632\u0645 \u0645\u0646\u0632\u0644"

    val progressStep: Int = 8

    override fun createBinding(): FragmentHomeContentValueBinding =
        FragmentHomeContentValueBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed and are attached again on the next onViewCreated.
        viewModel.stateLiveData.observe(
            viewLifecycleOwner,
            ViewStateObserver(
                fragment = this
            )
        )
        viewModel.eventLiveData.observe(
            viewLifecycleOwner,
            ViewEventObserver(
                fragment = this
            )
        )
        // Restores a previously saved amount and the building-type title each time the view is
        // created.
        handleContentAmountModification(
            homeContentModel = sharedViewModel.homeContent.value,
            buildingTypeModel = sharedViewModel.buildingType.value
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        adapter = HomeContentAdapter(items = viewModel.items).apply {
            // Every tap first posts Reset, then sets the state. When hasChange is true, the tapped
            // amount, such as "50000000", becomes the value. When it is false, the value is
            // cleared and marked invalid.
            onItemClick = { hasChange, homeContentItem ->
                viewModel.eventLiveData.value = HomeContentValueViewModel.UiEvent.Reset
                // progress step 6 once an amount is chosen, 5 while nothing is chosen
                if (hasChange) {
                    viewModel.updateState(
                        isValid = true,
                        progressStep = 6,
                        value = homeContentItem.amount.toString()
                    )
                } else viewModel.updateState(
                    isValid = false,
                    progressStep = 5,
                    value = ""
                )
            }
        }
        val decoration = GridSpacingDecoration()
        val horizontalGap: Int = resources.getDimensionPixelSize(R.dimen.margin_8dp)
        val verticalGap: Int = resources.getDimensionPixelSize(R.dimen.margin_8dp)
        val edgeGap: Int = resources.getDimensionPixelSize(R.dimen.margin_4dp)
        // Arguments go in the order vertical gap, horizontal gap, a 4dp value, then the edge gap.
        // Swapping the two 8dp gaps changes nothing, but the 4dp values must stay in the last two
        // slots.
        decoration.setSpacing(
            verticalGap,
            horizontalGap,
            resources.getDimensionPixelSize(R.dimen.margin_4dp),
            edgeGap
        )
        binding.recyclerViewHomeContentValue.run {
            // With 3 columns, the 12 preset amounts fill 4 rows.
            layoutManager = GridLayoutManager(requireContext(), 3)
            setHasFixedSize(true)
            addItemDecoration(decoration)
            adapter = this@HomeContentValueFragment.adapter
        }
        // The watcher and the focus listener get the fragment itself. The touch listener is one
        // shared object with no reference to the fragment.
        textWatcher = HomeContentTextWatcher(this)
        textTouchListener = HomeContentTouchListener
        binding.editTextHomeContentValue.setOnTouchListener(textTouchListener)
        binding.editTextHomeContentValue.addTextChangedListener(textWatcher)
        binding.editTextHomeContentValue.onFocusChangeListener = HomeContentFocusListener(this)
    }

    /**
     * An empty stored value leaves the state invalid at step 5. A non-empty one is kept as the
     * text, marked valid at step 6, and scrolled to when it equals a preset amount exactly. For
     * example, "100000000" matches index 4 and posts ScrollToPosition(4). "120000000" matches
     * nothing, so indexOfFirst returns -1 and no scroll is posted.
     */
    private fun handleContentAmountModification(
        homeContentModel: HomeContentValueModel,
        buildingTypeModel: BuildingTypeModel
    ) {
        var isInfoValid = false
        var progressStep = 5
        val homeContentValue = buildString {
            if (homeContentModel.homeContentValue.isNotEmpty()) {
                isInfoValid = true
                progressStep = 6
                append(homeContentModel.homeContentValue)
                val position =
                    viewModel.items.indexOfFirst { it.amount == homeContentModel.homeContentValue.toLong() }
                if (position >= FIRST_POSITION) {
                    viewModel.eventLiveData.value =
                        HomeContentValueViewModel.UiEvent.ScrollToPosition(
                            position = position
                        )
                }
            }
        }
        // Building type id 3 gets the first title string, and every other id gets the second.
        val title =
            if (buildingTypeModel.typeId == 3) "\u0627\u0631\u0632\u0634 \u062a\u0645\u0627\u0645\u06cc \u0644\u0648\u0627\u0632\u0645 \u0645\u0646\u0632\u0644 \u0647\u0645\u0647 \u0648\u0627\u062d\u062f\u0647\u0627\u06cc \u0645\u062c\u062a\u0645\u0639"
            else "\u0627\u0631\u0632\u0634 \u062a\u0645\u0627\u0645\u06cc \u0644\u0648\u0627\u0632\u0645 \u0645\u0646\u0632\u0644"
        // Only this call sets the title. Later tile taps leave it out, so it keeps this value.
        viewModel.updateState(
            isValid = isInfoValid,
            progressStep = progressStep,
            value = homeContentValue,
            title = title
        )
    }

    override fun renderState(state: UiState) {
        // This cast relies on this screen's state always being a HomeContentState.
        showHomeContent(state as HomeContentState)
    }

    override fun onResume() {
        super.onResume()
        // The colors are reapplied on every resume, not only on first display.
        setColors(R.color.colorPrimary, R.color.white, R.color.white)
    }

    companion object {
        /**
         * Used as the lower bound, so indexOfFirst's -1 for "not found" never triggers a scroll.
         */
        const val FIRST_POSITION = 0
    }
}
