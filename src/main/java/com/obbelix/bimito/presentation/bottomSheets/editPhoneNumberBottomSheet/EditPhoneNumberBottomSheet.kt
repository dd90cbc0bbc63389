/*
 * Inputs flow to the view model through text listeners, and the confirm button's enabled flag
 * flows back from isConfirmButtonEnabled. The server's answer arrives through renderState, which
 * opens the code sheet on success. The result is relayed through this sheet's own back-stack
 * entry, so this sheet must still be on the stack when the code sheet finishes.
 */
package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.databinding.BottomsheetEditPhoneNumberBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Change of the account's mobile number: the new number and the password are sent; the
 * server texts a code to the new number, which OtpBottomSheet checks. Its result
 * "newPhoneNumber" is handed on to the screen that opened this sheet, and this sheet closes.
 */
@AndroidEntryPoint(BaseBottomSheet::class)
class EditPhoneNumberBottomSheet : Hilt_EditPhoneNumberBottomSheet() {

    override val viewModel by viewModels<EditPhoneNumberBottomSheetViewModel>()
    private val navArgs by navArgs<EditPhoneNumberBottomSheetArgs>()
    override val vBinding get() = super.vBinding as BottomsheetEditPhoneNumberBinding

    override fun createBinding() = BottomsheetEditPhoneNumberBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Seeds the view model with the number passed in by the caller, before any input.
        viewModel.oldPhoneNumber.value = navArgs.oldPhoneNumber
        vBinding.loadingButton.setButtonText(R.string.confirm)
        // Runs on every edit, empty text included; a null Editable is passed on as null.
        vBinding.newPhoneNumberField.editText?.doAfterTextChanged { viewModel.setNewPhoneNumber(it?.toString()) }
        vBinding.passwordField.editText?.doAfterTextChanged { viewModel.password.value = it?.toString().orEmpty() }
        // Tied to the view's lifecycle scope, so collecting stops when the sheet's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isConfirmButtonEnabled.collect { vBinding.loadingButton.innerButton.isEnabled = it }
        }
        vBinding.loadingButton.innerButton.setOnClickListener {
            // Loading stays on until renderState sees an answer, meaning success is not null.
            vBinding.loadingButton.setLoading(true)
            viewModel.updatePhoneNumber()
        }
        // The code sheet's result goes on to the screen below this sheet; both sheets then close.
        val caller = findNavController().previousBackStackEntry
        // getBackStackEntry throws IllegalArgumentException if this sheet is not on the back
        // stack. The observer runs for each value set under that key.
        findNavController().getBackStackEntry(R.id.editPhoneNumberBottomSheet).savedStateHandle
            .getLiveData<String>("newPhoneNumber").observe(viewLifecycleOwner) {
                caller?.savedStateHandle?.set("newPhoneNumber", it)
                // An inclusive pop removes this sheet and every entry above it.
                findNavController().popBackStack(R.id.editPhoneNumberBottomSheet, true)
            }
    }

    override fun renderState(state: UiState) {
        // Any other state type throws ClassCastException here.
        val result = state as EditPhoneNumberState
        // No answer yet, so the button stays in its loading state.
        if (result.success == null) return
        vBinding.loadingButton.setLoading(false)
        result.error?.let { showToast(it.message) }
        if (result.success == true) {
            // Uses the view model's copy of the new number, which the field's listener keeps
            // current.
            findNavController().navigate(
                EditPhoneNumberBottomSheetDirections.actionEditPhoneNumberBottomSheetToOtpBottomSheet(viewModel.newPhoneNumber.value)
            )
        }
    }
}
