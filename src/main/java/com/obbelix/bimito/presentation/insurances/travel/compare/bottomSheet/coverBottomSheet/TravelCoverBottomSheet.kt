/*
 * Shows a full-height bottom sheet listing the travel covers held in CompareViewModel, where the
 * user ticks covers to filter the comparison results. Each tick is written into the view model's
 * travelCovers list. performFiltersAndSort is then re-run, and the clear and next buttons are
 * enabled only while hasSelectedCover reports a selection. Because the selection lives in the view
 * model rather than in the sheet, closing the sheet through either button keeps it.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverBottomSheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.databinding.TravelCoverBottomSheetBinding
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverBottomSheet.TravelCoverAdapter
import com.obbelix.bimito.presentation.base.ErrorObserver

class TravelCoverBottomSheet :
    BaseBottomSheet() {
    override val binding get() = super.binding as TravelCoverBottomSheetBinding

    companion object {
        const val DEFAULT_CODE = 0
    }

    private lateinit var travelCoverAdapter: TravelCoverAdapter

    /**
     * The view model is scoped to the nested travel inquiry navigation graph, so this sheet shares
     * one CompareViewModel with the other screens in that graph, and ticks survive reopening the
     * sheet.
     */
    override val viewModel: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    override fun onStart() {
        super.onStart()

        // The design_bottom_sheet container only exists once the dialog is shown, which is why
        // sizing happens in onStart; the !! throws if the dialog or that view is missing.
        val sheetContainer = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        sheetContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Expands the sheet with a fixed peek height and makes it non-hideable
        BottomSheetBehaviorHelper.configure(sheetContainer, "from(view)", 3000, false, 3)
    }

    override fun createBinding(): TravelCoverBottomSheetBinding {
        return TravelCoverBottomSheetBinding.inflate(
            layoutInflater,
            null,
            false
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {


        // Covers are matched by id rather than by adapter position, so every cover in the
        // view-model list sharing the toggled id is updated.
        travelCoverAdapter = TravelCoverAdapter(onCheckedChanged = { travelCoverModel, position, isChecked ->
            viewModel.travelCovers?.forEach {
                if (it.id == travelCoverModel.id) {
                    it.checked = isChecked
                }
            }

            viewModel.performFiltersAndSort()

            binding.clearButton.isEnabled=viewModel.hasSelectedCover()
            binding.nextBtn.innerButton.isEnabled=viewModel.hasSelectedCover()
        })

        // If travelCovers is null, the adapter's lists are never assigned and no covers are bound
        // here.
        viewModel.travelCovers?.let {
            travelCoverAdapter.items = it
            travelCoverAdapter.filteredItems=it
        }

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.VERTICAL

        binding.recyclerviewTravelCover.layoutManager = layoutManager
        binding.recyclerviewTravelCover.adapter = travelCoverAdapter
        binding.recyclerviewTravelCover.setHasFixedSize(true)

        // Runs the filter once on open, so results already reflect covers ticked during an earlier
        // opening of the sheet.
        viewModel.performFiltersAndSort()

        binding.nextBtn.innerButton.isEnabled = viewModel.hasSelectedCover()

        binding.closeBtn.setOnClickListener {
            dismiss()
        }

        binding.nextBtn.innerButton.setOnClickListener {
            dismiss()
        }

        binding.clearButton.setOnClickListener {
            nonNullValue(
                viewModel.travelCovers
            ) {
                // The checked flags are changed outside the adapter, so after re-filtering,
                // notifyDataSetChanged is needed to redraw every row as unticked.
                it.forEach { item ->
                    item.checked = false
                }

                viewModel.performFiltersAndSort()
                travelCoverAdapter.notifyDataSetChanged()
                binding.clearButton.isEnabled = viewModel.hasSelectedCover()
            }
        }

        binding.closeBtn.setOnClickListener {
            dismiss()
        }

        binding.clearButton.isEnabled=viewModel.hasSelectedCover()

        viewModel.resultCountLiveData.observe(viewLifecycleOwner, ErrorObserver(this))
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }
}
