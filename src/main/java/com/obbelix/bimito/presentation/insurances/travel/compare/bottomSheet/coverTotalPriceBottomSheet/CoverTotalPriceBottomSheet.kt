/*
 * Shows the travel cover options from the shared CompareViewModel as a full-height bottom sheet
 * and lets the user pick one. Its title, description and close-button text come from navigation
 * arguments. The cover list is read once when the view is created, so later view-model states are
 * not rendered here. Picking a row marks only that entry as checked in the list held by the view
 * model, reruns filtering and sorting, and navigates up. Other screens that use the same view
 * model instance see that change.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverTotalPriceBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverTotalPriceBottomSheet.CoverTotalPriceAdapter
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverTotalPriceBottomSheet.CoverTotalPriceBottomSheetArgs as CoverTotalPriceArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.databinding.BottomSheetCoverBinding
import com.obbelix.bimito.presentation.insurances.CompareUiState

class CoverTotalPriceBottomSheet :
    BaseBottomSheetFragment<BottomSheetCoverBinding, CompareUiState, CompareViewModel>(),
    CoverTotalPriceAdapter.Listener {

    /**
     * Scoping to the nested travel inquiry graph gives this sheet the same view model instance as
     * the other screens in that graph, which is how a selection made here reaches them.
     */
    override val viewModel: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    private val navArgs by navArgs<CoverTotalPriceArgs>()

    private lateinit var coverAdapter: CoverTotalPriceAdapter

    override fun onStart() {
        super.onStart()
        // Stretch the sheet to full height and open it expanded
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.peekHeight = 3000
        // With hiding off, dragging down cannot dismiss the sheet, so it closes only through the
        // close button or a selection.
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Left empty because the list is taken once in onViewCreated instead of being driven by state
     * updates.
     */
    override fun render(state: CompareUiState) {}

    override fun createBinding() = BottomSheetCoverBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeBtn.text = navArgs.closeButtonText
        binding.infoDescription.text = navArgs.infoDescription
        binding.infoTitle.text = navArgs.infoTitle
        coverAdapter = CoverTotalPriceAdapter(this)

        // If the view model returns null, the adapter gets no list and shows nothing.
        viewModel.getCoverTotalPrices()?.let { coverAdapter.submitList(it) }
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        if (::coverAdapter.isInitialized) {
            binding.recyclerviewCovers.run {
                layoutManager = linearLayoutManager
                adapter = coverAdapter
                setHasFixedSize(true)
            }
        }

        viewModel.performFiltersAndSort()

        binding.closeBtn.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onCoverSelected(position: Int, checked: Boolean) {
        // Only the cover at the selected position stays checked
        for (idx in 0 until viewModel.getCoverTotalPrices()?.size!!) {
            viewModel.getCoverTotalPrices()?.get(idx)?.checked = idx == position
        }
        // Filtering and sorting rerun only after every flag is set, and only then does the sheet
        // pop back.
        viewModel.performFiltersAndSort()
        findNavController().navigateUp()
    }
}
