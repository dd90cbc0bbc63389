/*
 * Collects a mobile number and gates the confirm button on it. A text watcher re-validates the
 * input on every edit, sets or clears the field error, stores only a valid number in phoneNumber,
 * and enables the button only for that case. Button clicks go to onSheetClick. Values from
 * loginViewModel.loginAvailability reach onAvailability through this sheet's
 * ErrorObserver.Receiver role. renderState toggles the button's loading look from LoginUiState.
 * The view model comes from activityViewModels, so the OTP sheet, which obtains it the same way,
 * shares the instance within one activity.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomsheetEnterMobileMiddleBinding
import com.obbelix.bimito.common.extensions.isDigitsOnly
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.LoginUiState
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.cellphoneFormatChecker

class MiddleEnterMobileBottomSheet : BaseBottomSheet(), View.OnClickListener, ErrorObserver.Receiver {
    /**
     * Holds the last input that passed both the 11-digit check and cellphoneFormatChecker; every
     * failing edit resets it to null, so it is never a stale earlier number.
     */
    var phoneNumber: String? = null
    private val loginViewModel : MiddleLoginViewModel by activityViewModels()
    var isRequesting = false
    companion object{
        const val DEFAULT_INT = 0
    }



    override fun createBinding(): ViewBinding {
      return  BottomsheetEnterMobileMiddleBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        vBinding.loadingButton.setButtonText(getString(R.string.confirm_and_receive_code))

        vBinding.phoneNumberField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A number is considered only when it is all digits and exactly 11 characters
                // long; a 10-digit input or one containing a letter skips the format check and
                // lands in the else branch.
                if (s.isDigitsOnly() &&
                    s!!.length == 11
                ) {
                    if (s.toString().cellphoneFormatChecker()) {
                        vBinding.phoneNumberField.error = null
                        phoneNumber = s.toString()
                        vBinding.loadingButton.innerButton.isEnabled = true
                    } else {
                        vBinding.phoneNumberField.error = getString(R.string.format_cell_phone_number)
                        phoneNumber = null

                        vBinding.loadingButton.innerButton.isEnabled = false
                    }
                } else {
                    // Empty input and malformed input get different messages, but each failing
                    // branch also clears phoneNumber and disables the button, so the button can
                    // only be pressed with a number that passed validation.
                    if (s.isNullOrEmpty()) {
                        vBinding.phoneNumberField.error = getString(R.string.empty_cell_phone_number)
                        phoneNumber = null

                        vBinding.loadingButton.innerButton.isEnabled = false
                    } else {
                        vBinding.phoneNumberField.error =
                            getString(R.string.invalid_cell_phone_number)
                        phoneNumber = null
                        vBinding.loadingButton.innerButton.isEnabled = false
                    }
                }
            }
        })

        // The confirm button and the password link use different listener wrappers; the confirm
        // button's clicks reach onClick and then onSheetClick.
        vBinding.loadingButton.innerButton.setOnClickListener(OnClickListener(this))
        vBinding.enterWithPass.setOnClickListener(OnHandleClickListener(this))
        // The observer is tied to viewLifecycleOwner, so results stop arriving once the view is
        // destroyed.
        getViewModel().loginAvailability.observe(viewLifecycleOwner,ErrorObserver(this))
    }

    override fun renderState(uiState: UiState) {
        (uiState as LoginUiState).apply {
            // A null buttonLoading means the state carries no button change; otherwise the label
            // is reset to the confirm text and the loading flag is applied.
            buttonLoading?.let { state ->
                vBinding.loadingButton.setButtonText(getString(R.string.confirm_and_receive_code))

                vBinding.loadingButton.setLoading(state)
            }
        }

    }

    override val viewModel: MiddleLoginViewModel get() = loginViewModel
    /**
     * The cast holds because createBinding inflates exactly this binding type.
     */
    override val vBinding get() = super.vBinding as BottomsheetEnterMobileMiddleBinding
    override fun onClick(view: View) = onSheetClick(view)
    override fun onObserved(value: Any?) = onAvailability(value)
    override fun onEvent(event: Any) = showLoginDialog(event) { super.onEvent(it) }

    /**
     * Animations are stopped before super.onDismiss, while the binding is still reachable.
     */
    override fun onDismiss(dialog: DialogInterface) {
        vBinding.loadingButton.stopAnimations()
        super.onDismiss(dialog)
    }
}
