/*
 * Shows the building lifespan step of the fire insurance inquiry as a one-item list. Tapping the
 * item opens a bottom sheet, and the age chosen there comes back as a navigation result. That
 * result is stored in the view model and its title is pushed through updateLifespan, whose toolbar
 * model is then drawn by renderState. The footer action copies the selected age into the
 * nav-graph-scoped shared view model and moves on to the building area step. The shared view
 * model's age is also read back on view creation.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model.BuildingAgeModel
import com.obbelix.bimito.common.extensions.observeResult
import com.obbelix.bimito.common.extensions.safeNavigate
import com.obbelix.bimito.databinding.FragmentBuildingLifespanBinding
import com.obbelix.bimito.presentation.base.BaseFragment as BaseInquiryFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.BuildingLifespanAdapter
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan.BuildingLifespanUiState
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver
import androidx.viewbinding.ViewBinding

@dagger.hilt.android.AndroidEntryPoint(BaseInquiryFragment::class) class BuildingLifespanFragment : Hilt_BuildingLifespanFragment() {

    override val viewModel: BuildingLifespanViewModel by viewModels()

    /**
     * Scoped to the nested fire inquiry graph, so every step inside that graph sees the same
     * instance for as long as the graph stays on the back stack.
     */
    private val sharedViewModel: InquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_inquiry)

    private lateinit var adapter: BuildingLifespanAdapter

    override var title: String = "عمر ملک"

    val stepNumber: Int get() = 8

    private var uiState = BuildingLifespanUiState()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Check for savedStateHandle result
        findNavController().currentBackStackEntry?.savedStateHandle?.get<BuildingAgeModel>("building_lifespan_bottom_sheet")

        super.onViewCreated(view, savedInstanceState)
        viewModel.stateLiveData.observe(viewLifecycleOwner, ErrorObserver(this))
        viewModel.toolbarLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))

        // Restore the building age value if it exists in SharedViewModel
        val savedBuildingAge = sharedViewModel.buildingAge.value
        // An id of -1 counts as no earlier selection, so only a real saved age is copied back and
        // shown in the list item.
        if (savedBuildingAge?.id != -1) {
            viewModel.selectedBuildingAge = savedBuildingAge!!
            viewModel.updateLifespan(savedBuildingAge.title)
        }

        // The result key pairs with the bottom sheet. The result is read for this destination, and
        // each delivery replaces the selection and refreshes the item title.
        observeResult<BuildingAgeModel>(
            resultKey = "building_lifespan_bottom_sheet",
            destinationId = R.id.buildingLifespanFragment,
        ) { selectedLifespan ->
            viewModel.selectedBuildingAge = selectedLifespan
            viewModel.updateLifespan(selectedLifespan.title)
        }
    }

    override fun createBinding(): ViewBinding =
        FragmentBuildingLifespanBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initAdapter()
        initRecycler()
    }

    /**
     * Only ToolbarModel states are handled. The adapter's item is swapped for the new model and
     * setButtonState(true, null) is called on the host activity, and every other state is ignored.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) { if (state is ToolbarModel) adapter.updateItem(state).also { myActivity.setButtonState(true, null) }
    }

    private fun initAdapter() {
        // The adapter starts from the view model's current toolbar model, so a title already set
        // by updateLifespan is shown from the first bind.
        adapter = BuildingLifespanAdapter(viewModel.toolbarModel).apply {
            onItemClick = {
                findNavController().safeNavigate(R.id.action_buildingLifespanFragment_to_buildingLifespanBottomSheet, null, null)
            }
        }
    }

    private fun initRecycler() {
        (vBinding as FragmentBuildingLifespanBinding).recyclerViewBuildingLifespan.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Content changes never resize the list itself, so layout passes can be skipped.
            setHasFixedSize(true)
            adapter = this@BuildingLifespanFragment.adapter
        }
    }

    // Stores the selected building age and moves on to the building area step
    private fun initProgressState(): () -> Unit = {
        sharedViewModel.buildingAgeState.value = viewModel.selectedBuildingAge
        findNavController().safeNavigate(
            R.id.action_buildingLifespanFragment_to_buildingAreaFragment,
            null,
            null,
        )
    }

    override fun applyColors() {
        super.applyColors()
        // The footer lambda reads selectedBuildingAge when it runs, not when it is built, so it
        // saves whatever age is selected at the moment of the tap.
        setColors(R.color.colorPrimary, R.color.white, R.color.white).also { showLifespanFooter(initProgressState()) }
    }

    fun provideViewModel(): BuildingLifespanViewModel {
        return viewModel
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
