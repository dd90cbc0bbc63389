/*
 * Shows a full-height list of building ages and passes the age the user taps back to the screen
 * that opened the sheet. A tap posts the item into the view model's ageSelection. The observer set
 * up in initViews passes the value through ViewStateObserver to onObserved. onObserved publishes
 * it with setNavigationResult under the key "building_lifespan_bottom_sheet". onStart runs after
 * the dialog exists and forces the sheet fully expanded.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.bottomsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.BuildingLifespanAdapter
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.bottomsheet.BuildingLifespanState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetBuildingLifespanBinding
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.presentation.base.UiState

class BuildingLifespanBottomSheet :
    BaseBottomSheet(), com.obbelix.bimito.presentation.base.ErrorObserver.Receiver {

    companion object {
        const val INITIAL_POSITION = 0
    }

    override val viewModel: BuildingLifespanBottomSheetViewModel by viewModels()
    lateinit var adapter: BuildingLifespanAdapter

    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The !! throws a NullPointerException if there is no dialog or it has no
        // design_bottom_sheet view.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Show the sheet at full height, fully expanded
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        // Because the sheet cannot hide, dragging it down does not dismiss it by hiding; the
        // header click listener set in initViews handles closing.
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun createBinding(): ViewBinding =
        BottomSheetBuildingLifespanBinding.inflate(layoutInflater)

    /**
     * The key here must match the one the caller listens for, or the chosen age is never received.
     */
    override fun onObserved(value: Any?) = com.obbelix.bimito.common.extensions.setNavigationResult(this, "building_lifespan_bottom_sheet", value, true)

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        with(binding as BottomSheetBuildingLifespanBinding) {
            header.setOnClickListener(CoverCloseClickListener(this@BuildingLifespanBottomSheet))

            // The adapter gets the view model's fixed age list, so the items do not change while
            // the sheet is open.
            adapter = BuildingLifespanAdapter(viewModel.ages).apply {
                // postValue delivers the item to observers on the main thread later, not inside
                // this click call.
                onItemClick = { item ->
                    viewModel.ageSelection.postValue(item)
                }
            }
            recyclerViewBuildingLifespan.apply {
                layoutManager = LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL, false
                )
                // A fixed size fits here because the list never changes length.
                setHasFixedSize(true)
                adapter = this@BuildingLifespanBottomSheet.adapter
            }
        }

        // Using viewLifecycleOwner stops the observation when the sheet's view is destroyed, so no
        // result is published after that.
        viewModel.ageSelection.observe(viewLifecycleOwner, ViewStateObserver(this))

    }

    override fun renderState(state: UiState) {
        // A state of any other type throws ClassCastException here, and nothing is rendered.
        state as BuildingLifespanState

    }

}
