/*
 * Bottom sheet with a confirm button and a return button over passenger info. Its view model is
 * kept in the ViewModelStore of the fragment that ConfirmPassengerInfoBottomSheetOwnerLambda
 * returns, here the sheet itself, reached through ConfirmPassengerInfoBottomSheetStoreLambda.
 * Rendering casts each state to EmailPickerState but does not react to it.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet.ConfirmClickListener
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.databinding.BottomSheetConfirmPassengerInfoBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.base.UiState

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class) class ConfirmPassengerInfoBottomSheet: Hilt_ConfirmPassengerInfoBottomSheet() {

    companion object {
        const val initialValue = 0
    }

    /**
     * Because the owner is this sheet, the view model is created and cleared with the sheet rather
     * than shared with its host.
     */
    override val viewModel by createViewModelLazy(
        ConfirmInfoViewModel::class,
        ConfirmPassengerInfoBottomSheetStoreLambda(ConfirmPassengerInfoBottomSheetOwnerLambda(this))
    )

    override val binding get() = super.binding as BottomSheetConfirmPassengerInfoBinding
    override fun createBinding(): BottomSheetConfirmPassengerInfoBinding {
        return BottomSheetConfirmPassengerInfoBinding.inflate(layoutInflater)
    }


    override fun renderState(state: UiState) {
        // Any UiState other than EmailPickerState makes this cast throw ClassCastException; the
        // when has no branches.
        when (state as EmailPickerState) {

        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The confirm click is handled by ConfirmClickListener, which is given this sheet.
        binding.buttonConfirm.setOnClickListener(ConfirmClickListener(this))
        binding.buttonReturn.setOnClickListener(CoverCloseClickListener(this))
    }
}
