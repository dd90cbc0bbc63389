/*
 * Handles entry of a four-digit one-time code. On creation it requests a code for the view model's
 * phone number and shows that number, with a "broker_" prefix stripped for non-customers. One
 * shared watcher on the four single-digit fields keeps one digit per field, moves focus right on
 * entry and left on delete, and auto-submits the first time all four are filled. verifyCode sends
 * the combined code. renderState reacts to verifyPassed by cancelling the resend timer and loading
 * the customer or seller profile, starts a resend timer on timerStarted, and shows errors as
 * toasts. Profile status values reach onProfileStatus.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.ResendTickCallback
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomsheetOtpMiddleBinding
import com.obbelix.bimito.common.extensions.hideKeyboard
import com.obbelix.bimito.common.extensions.isCustomer
import com.obbelix.bimito.common.extensions.isDigitsOnly
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseOtpBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.LoginUiState
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.bottomSheets.ResendTimer
import com.obbelix.bimito.presentation.base.UiState

class MiddleOtpBottomSheet : BaseOtpBottomSheet(), View.OnClickListener, ErrorObserver.Receiver {

    private val loginViewModel: MiddleLoginViewModel by activityViewModels()
    /**
     * Replaced with a new instance each time timerStarted arrives; cancelled when verification
     * passes and when the sheet is dismissed.
     */
    var resendTimer: ResendTimer? = null
    /**
     * Once true, refilling all four fields no longer clicks the button by itself; nothing here
     * resets it, so later attempts need a manual press.
     */
    var autoSubmitted = false
    companion object {
        const val DEFAULT_INT = 0
    }

    override fun createBinding(): ViewBinding {
        return BottomsheetOtpMiddleBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Registered before requestOtpCode, tied to the view lifecycle.
        getViewModel().profileStatus.observe(viewLifecycleOwner, ErrorObserver(this))
        vBinding.loadingButton.setButtonText(getString(R.string.confirm_and_continue))

        vBinding.requestAgain.setOnClickListener {
            requestOtpCode()
        }
        vBinding.enterWithPass.setOnClickListener(OnClickListener(this))
        vBinding.loadingButton.innerButton.setOnClickListener {
            // The typed code is sent; once it is accepted, render loads the customer or seller profile.
            getViewModel().verifyCode(enteredCode())
        }
        // A code is requested each time the view is created, not only when the user taps
        // requestAgain.
        requestOtpCode()

        if (isCustomer()) {
            vBinding.codeDescription.text = getString(R.string.code_to_number, getViewModel().getPhoneNumber())
        } else {
            // For example, "broker_09121234567" is shown as "09121234567".
            vBinding.codeDescription.text = getString(R.string.code_to_number, getViewModel().getPhoneNumber().removePrefix("broker_"))
        }


        attachOtpWatcher(vBinding.place1)
        attachOtpWatcher(vBinding.place2)
        attachOtpWatcher(vBinding.place3)
        attachOtpWatcher(vBinding.place4)
    }

    override fun renderState(uiState: UiState) {
        (uiState as LoginUiState).apply {
            // After a passed verification the keyboard is hidden and the resend countdown stopped
            // before the profile load begins.
            verifyPassed?.let {
                hideKeyboard()
                resendTimer?.cancel()
                if (isCustomer())
                    getViewModel().loadProfile()
                else getViewModel().loadSellerProfile()

                Unit
            }
            timerStarted?.let {
                resendTimer = ResendTimer(requireContext(), ResendTickCallback(this@MiddleOtpBottomSheet))
                resendTimer?.start(120L, 1L)
            }
            buttonLoading?.let {button ->
                vBinding.loadingButton.setButtonText(getString(R.string.confirm))

                vBinding.loadingButton.setLoading(button)
            }
            // Errors from the state are shown as a toast with their message.
            error?.let { showToast(it.message) }
        }    }

    override val viewModel: MiddleLoginViewModel get() = loginViewModel
    override val vBinding get() = super.vBinding as BottomsheetOtpMiddleBinding
    /**
     * The password link is the only view given this sheet as its click listener, so any click here
     * opens the password sheet.
     */
    override fun onClick(view: View) = openPasswordSheet()
    override fun onObserved(value: Any?) = onProfileStatus(value)
    override fun onEvent(event: Any) = showLoginDialog(event) { super.onEvent(it) }

    fun attachOtpWatcher(otpField: EditText) {
        otpField.addTextChangedListener(
            object : TextWatcher {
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
                    // keep only the newly typed digit in the field
                    if (s.isDigitsOnly()) {

                        // A field that already holds a digit becomes two characters long when
                        // another is typed. The character at index 1 is kept, so "3" followed by
                        // "7" gives "37" and then "7". setText fires this watcher again, now with
                        // length 1.
                        if (s!!.length > 1) {
                            otpField.setText(s.toString()[1].toString())
                        }
                    }

                    // move focus to the next field once a digit is entered
                    if (otpField.text.toString().length == 1) {
                        // The next field to the right is found by focus search; for the last field
                        // this may not be an EditText, leaving focusedView null and focus where it
                        // is.
                        val nextFocusDown = otpField.focusSearch(View.FOCUS_RIGHT)

                        val focusedView =
                            nextFocusDown as? EditText
                        if (otpField.text.toString().isNotEmpty()) {
                            focusedView?.requestFocus()
                            focusedView?.performClick()
                        }

                        if (focusedView != null) {
                            // On the next field, a delete key pressed while that field is empty
                            // moves focus back left. Returning false lets the delete still be
                            // processed normally. The listener is reinstalled each time a digit is
                            // entered.
                            focusedView.setOnKeyListener(
                                View.OnKeyListener { v, keyCode, event ->

                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        val nextFocusUp = focusedView.focusSearch(View.FOCUS_LEFT)

                                        val focusedViewDelete =
                                            nextFocusUp as? EditText
                                        if (focusedView.text.toString().isEmpty()) {
                                            focusedViewDelete?.requestFocus()
                                            focusedViewDelete?.performClick()
                                        }
                                    }
                                    return@OnKeyListener false
                                },
                            )
                        }
                        // Putting the cursor at the end makes the next typed digit land at index
                        // 1, which the two-character case above relies on.
                        otpField.setSelection(otpField.text.length)
                    }
                    // submit automatically the first time all four digits are filled
                    if (
                        vBinding.place1.text.toString().isNotEmpty() &&
                        vBinding.place2.text.toString().isNotEmpty() &&
                        vBinding.place3.text.toString().isNotEmpty() &&
                        vBinding.place4.text.toString()
                            .isNotEmpty()
                    ) {
                        // Filling the fourth field enables the button; the first such time it is
                        // clicked programmatically, which runs verifyCode.
                        vBinding.loadingButton.innerButton.isEnabled = true
                        if (vBinding.loadingButton.innerButton.isEnabled && !autoSubmitted) {
                            autoSubmitted = true
                            vBinding.loadingButton.innerButton.performClick()
                        }
                    } else {
                        // Any empty field disables the button again, including after a delete.
                        vBinding.loadingButton.innerButton.isEnabled = false
                    }
                }
            },
        )
    }

    /**
     * Requests a code for the phone number held by the view model; used at creation and by
     * requestAgain.
     */
    fun requestOtpCode() {
        loginViewModel.requestOtpCode(getViewModel().getPhoneNumber())
    }



    /**
     * Cancelling the timer on dismiss stops resend ticks from reaching a sheet that is going away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        resendTimer?.cancel()
        vBinding.loadingButton.stopAnimations()
        super.onDismiss(dialog)
    }
    /**
     * Animations are also stopped when the view is torn down without a dismiss.
     */
    override fun onDestroyView() {
        vBinding.loadingButton.stopAnimations()
        super.onDestroyView()
    }
}
