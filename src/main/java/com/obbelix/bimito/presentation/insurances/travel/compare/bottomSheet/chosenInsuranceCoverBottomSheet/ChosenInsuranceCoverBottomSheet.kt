/*
 * Full-height bottom sheet dialog that lists the covers of the price selected in the shared
 * CompareViewModel. onStart finds the Material bottom-sheet container, stretches it to match its
 * parent and passes it to BottomSheetBehaviorHelper. initViews wires the close button and fills a
 * vertical, right-to-left RecyclerView from the selection's covers. renderState does nothing, so
 * the list reflects only the selection present when the views are created.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.chosenInsuranceCoverBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetDialogFragment
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.chosenInsuranceCoverBottomSheet.CoverAdapter
import com.obbelix.bimito.databinding.FragmentChosenInsuranceCoverBottomSheetBinding
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.presentation.insurances.CompareUiState

class ChosenInsuranceCoverBottomSheet :
    BaseBottomSheetDialogFragment<FragmentChosenInsuranceCoverBottomSheetBinding, CompareUiState>() {

    companion object {
        @JvmField
        val defaultFlag: Int = 0
    }

    override val viewModel: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)

    override fun onStart() {
        super.onStart()

        // This lookup runs after super.onStart(), which shows the dialog, so the Material
        // design_bottom_sheet container is in place by then.
        val bottomSheet = this.dialog
            ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        // Throws NullPointerException if there is no dialog or the container id is not found.
        bottomSheet!!.run {
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            BottomSheetBehaviorHelper.configure(bottomSheet, "from(view)", 3000, false, 3)
        }
    }

    override fun createBinding(): FragmentChosenInsuranceCoverBottomSheetBinding =
        FragmentChosenInsuranceCoverBottomSheetBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binding.closeBtn.setOnClickListener(
            CoverCloseClickListener(this@ChosenInsuranceCoverBottomSheet)
        )

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.recyclerviewRescuer.run {
            this.layoutManager = layoutManager
            // If no price is selected or it has no covers, the adapter stays null and the list
            // shows nothing.
            adapter = viewModel.getSelectedPrice()?.covers?.let { CoverAdapter(it) }
            // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a
            // full relayout on updates.
            setHasFixedSize(true)
            // Forces right-to-left layout for the list whatever the device locale.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

    }

    override fun renderState(state: CompareUiState) {
        // This sheet has no state to render.
    }
}
