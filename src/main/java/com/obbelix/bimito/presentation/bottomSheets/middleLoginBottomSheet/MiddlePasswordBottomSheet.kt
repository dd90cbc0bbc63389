/*
 * Shows the password step of a sign-in flow as a bottom sheet that builds its view binding by
 * hand, sends the phone number and password held by the view model on confirm, and reacts to the
 * state that comes back. The view model is scoped to the host activity, so the phoneNumber and
 * password values it holds are shared with any other screen in that activity using
 * MiddleLoginViewModel. onViewCreated wires the listeners and the profileStatus observer.
 * renderState then turns each PasswordState into a toast, a profile load and the loading look of
 * the confirm button, where a token in the state starts either the seller or the regular profile
 * load as chosen by isSeller().
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obbelix.bimito.R
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.databinding.MiddlePasswordBinding
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.PasswordState
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.PasswordTextWatcher
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.isSeller
import com.obbelix.bimito.common.extensions.showToast
import androidx.navigation.fragment.findNavController

class MiddlePasswordBottomSheet :
    BaseBottomSheet(), View.OnClickListener, ErrorObserver.Receiver {
    private val viewModelDelegate = activityViewModels<MiddleLoginViewModel>()
    override val viewModel: MiddleLoginViewModel by viewModelDelegate
    override fun createBinding(): ViewBinding {
        // Inflated with no parent and without attaching, so the root comes back as-is and is later
        // cast to ConstraintLayout; any other root type in the layout would throw
        // ClassCastException at the binding step.
        val view = layoutInflater.inflate(R.layout.bottomsheet_password_middle, null, false)
        val binding = view.let {
            // Each required child is looked up in turn, and the first one missing stops the build
            // with a NullPointerException naming its resource, so a layout edit that drops or
            // renames an ID fails here rather than later on use.
            val divider = ViewBindings.findChildViewById<View>(it, R.id.divider)
            if (divider == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.divider
                        )
                    }"
                )
            }
            // The cast targets a nullable type, so a missing view becomes null and reaches the
            // check below, while a view of the wrong class throws ClassCastException instead.
            val enterWithDisposableCode = ViewBindings.findChildViewById<View>(it, R.id.enter_with_disposable_code) as MaterialButton?
            if (enterWithDisposableCode == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.enter_with_disposable_code
                        )
                    }"
                )
            }
            val horizontalLine = ViewBindings.findChildViewById<View>(it, R.id.horizontalLine) as ImageView?
            if (horizontalLine == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.horizontalLine
                        )
                    }"
                )
            }
            val loadingButton = ViewBindings.findChildViewById<View>(it, R.id.loadingButton) as SetButton?
            if (loadingButton == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.loadingButton
                        )
                    }"
                )
            }
            val loginRegisterTitle =
                ViewBindings.findChildViewById<View>(it, R.id.loginRegisterTitle) as AppCompatTextView?
            if (loginRegisterTitle == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.loginRegisterTitle
                        )
                    }"
                )
            }
            val passwordField =
                ViewBindings.findChildViewById<View>(it, R.id.passwordField) as TextInputLayout?
            if (passwordField == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.passwordField
                        )
                    }"
                )
            }
            val passwordInput =
                ViewBindings.findChildViewById<View>(it, R.id.passwordInput) as TextInputEditText?
            if (passwordInput == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.passwordInput
                        )
                    }"
                )
            }
            val plzEnterPassword =
                ViewBindings.findChildViewById<View>(it, R.id.plzEnterPassword) as TextView?
            if (plzEnterPassword == null) {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        it.resources.getResourceName(
                            R.id.plzEnterPassword
                        )
                    }"
                )
            }
            // Argument order must match the binding constructor: the root first, then the children
            // in the order they were found above.
            MiddlePasswordBinding(
                it as ConstraintLayout, divider, enterWithDisposableCode, horizontalLine,
                loadingButton, loginRegisterTitle, passwordField, passwordInput, plzEnterPassword
            )
        }
        return binding
    }

    /**
     * Narrows the base class binding; this holds only because createBinding returns a
     * MiddlePasswordBinding.
     */
    override val binding: MiddlePasswordBinding
        get() = (super.binding as MiddlePasswordBinding)

    companion object{
        const val REQUEST_CODE = 0
    }

    /** The button signs in with the number and password; the link goes to the code sheet. */
    override fun onClick(view: View) {
        // Any view other than the disposable-code link that reaches this listener is treated as
        // the confirm button and submits the current phoneNumber and password values from the view
        // model.
        if (view.id == R.id.enter_with_disposable_code) findNavController().navigate(R.id.middleOtpBottomSheet)
        else viewModel.login(viewModel.phoneNumber.value, viewModel.password.value)
    }
    override fun onObserved(value: Any?) = onProfileStatus(value)
    /**
     * The lambda gives showLoginDialog a way to fall back to the base class event handling.
     */
    override fun onEvent(event: Any) = showLoginDialog(event) { super.onEvent(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner so the observer stops when the sheet's view is destroyed,
        // even if the fragment itself lives on.
        viewModel.profileStatus.observe(viewLifecycleOwner, ErrorObserver(this))

        binding.loadingButton.let {
            it.setButtonText(getString(R.string.confirm_and_continue))
        }

        // editText is nullable; if the field holds no edit text, no watcher is added.
        binding.passwordField.editText?.addTextChangedListener(PasswordTextWatcher(this))



        // The listener goes on the inner button of the SetButton, not on the wrapper, so taps on
        // the visible button reach onClick.
        binding.loadingButton.getInnerButton().setOnClickListener(
            OnClickListener(
                this
            )
        )


        binding.enterWithDisposableCode.setOnClickListener(
            OnHandleClickListener(
                this
            )
        )
    }

    override fun renderState(state: UiState) {
        // Any other UiState type throws ClassCastException here.
        val passwordState = state as PasswordState
        passwordState.error?.let { showToast(it.message) }
        // A non-null token triggers a profile load on every render that carries it, and the seller
        // variant is chosen when isSeller() is true.
        if (passwordState.token != null){
            if (isSeller()){
                viewModel.loadSellerProfile()
            }else{
                viewModel.loadProfile()
            }
        }

        // A null isLoading leaves the button untouched; otherwise the label is reset and the
        // loading state applied.
        passwordState.isLoading?.let { isLoading ->
            binding.loadingButton.setButtonText(getString(R.string.confirm_and_continue))
            binding.loadingButton.setLoading(isLoading)
        }
    }

}
