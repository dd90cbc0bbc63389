/*
 * Shows the travel-compare filter options as a bottom sheet that opens fully expanded. Its clicks
 * go to FilterSelectListener and FilterActionListener instances that receive this sheet and an
 * index. Once the view exists, it asks the compare view model to run performFiltersAndSort and
 * observes resultCountLiveData. The view model comes from the travel inquiry navigation graph, so
 * the sheet shares it with the other screens in that graph.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.filterBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.CompareViewState
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.BottomSheetCompareFilterBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.filterBottomSheet.FilterActionListener
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.filterBottomSheet.FilterSelectListener

class CompareFilterBottomSheet :
    BaseBottomSheet() {
    /**
     * The cast holds because createBinding inflates a BottomSheetCompareFilterBinding.
     */
    override val binding get() = super.binding as BottomSheetCompareFilterBinding
    /**
     * ViewModel of the compare screen, scoped to the travel inquiry navigation graph.
     */
    private val viewModelLazy: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The dialog must be showing and contain the design_bottom_sheet container; otherwise the
        // !! below throws a NullPointerException.
        val bottomSheetBehavior = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        // Make the BottomSheet's height MATCH_PARENT when it's shown
        bottomSheetBehavior!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val behavior = BottomSheetBehavior.from(bottomSheetBehavior)
        behavior.peekHeight = 3000
        // With hiding disabled and the state set to STATE_EXPANDED, the sheet opens at full height
        // and cannot be dragged into the hidden state.
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    /**
     * The sheet draws nothing from CompareViewState.
     */
    override fun renderState(state: CompareViewState) = Unit
    @JvmName("compareViewModel") fun getViewModel(): CompareViewModel = viewModelLazy
    override fun createBinding(): ViewBinding {
        // A null parent with attachToParent false leaves the base class to attach the root view.
        return BottomSheetCompareFilterBinding.inflate(layoutInflater, null, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each listener gets this sheet and an index; the select and action listeners each use the
        // indices 0, 1 and 2.
        binding.coverLayout.setOnClickListener(FilterSelectListener(this, 0))
        binding.companiesLayout.setOnClickListener(FilterActionListener(this, 0))
        binding.rescuerCompaniesLayout.setOnClickListener(FilterSelectListener(this, 1))
        binding.clearButton.setOnClickListener(FilterActionListener(this, 1))
        binding.nextBtn.innerButton.setOnClickListener(FilterSelectListener(this, 2))
        binding.closeBtn.setOnClickListener(FilterActionListener(this, 2))
        // Observation is tied to viewLifecycleOwner, so it stops when this view is destroyed.
        getViewModel().performFiltersAndSort()
        // Observe the LiveData from the ViewModel
        getViewModel().resultCountLiveData.observe(viewLifecycleOwner, ErrorObserver(this))
    }
}
