/*
 * Resets a password for the phone number passed in the navigation arguments and then hands off to
 * sign-in. On setup it clears the code and both password values in the activity-scoped
 * LoginViewModel and asks it to request a code for that number. Three text watchers check the code
 * and password fields, then store the converted text in the view model or clear it. Two view-model
 * flows drive the mismatch error and the Enter button's enabled state. Enter submits a
 * NewPasswordRequestEns, and renderState shows loading, toasts errors and navigates away once a
 * token is present.
 */
package com.obbelix.bimito.presentation.login.resetPassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.login.LoginViewModel
import com.obbelix.bimito.databinding.FragmentResetPasswordLayoutBinding
import com.obbelix.bimito.presentation.login.LoginState
import com.obbelix.bimito.presentation.login.login.NavigationFactory
import com.obbelix.bimito.domain.usecase.coreService.login.model.NewPasswordRequestEns
import com.obbelix.bimito.common.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.extensions.isValidInput
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.login.resetPassword.ResetPasswordFragmentArgs
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.preparePhoneNumber
import com.obbelix.bimito.common.extensions.replaceStringPersianToEnglishAndRemoveZERO

@AndroidEntryPoint(BaseFragment::class)
class ResetPasswordFragment : Hilt_ResetPasswordFragment() {

    companion object {
        const val ZERO = 0
    }

    /**
     * Scoped to the activity, so values set on other login screens are still held here; initViews
     * clears them for that reason.
     */
    override val viewModel: LoginViewModel by activityViewModels()
    private val args: ResetPasswordFragmentArgs by navArgs()
    /**
     * 8 is the value of View.GONE, and the 0 returned below is View.VISIBLE.
     */
    override val navBarVisibility: Int = 8
    override var title: String = "ورود"
    override val statusBarVisibility: Int
        get() = 0

    /**
     * The cast depends on vBinding being the object built by createBinding; a binding of any other
     * type makes it throw ClassCastException.
     */
    private val binding: FragmentResetPasswordLayoutBinding
        get() = vBinding as FragmentResetPasswordLayoutBinding

    override fun createBinding(): FragmentResetPasswordLayoutBinding {
        return FragmentResetPasswordLayoutBinding.inflate(layoutInflater)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Without these resets, a code or password left from an earlier screen could enable Enter
        // or be sent with the request.
        viewModel.setVerifyCode("")
        viewModel.setPassword("")
        viewModel.setConfirmPassword("")
        // Runs on every initViews call, so a recreated view requests another code.
        viewModel.requestForgotPassword(args.phoneNumber)
        binding.outlinedPasswordFeild.editText?.transformationMethod =
            PasswordTransformationMethod()
        binding.outlinedRepeatPasswordFeild.editText?.transformationMethod =
            PasswordTransformationMethod()
        binding.outlinedConfirmCodeFeild.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The check below runs on the raw text s, while the value stored is the converted
                // string passed through preparePhoneNumber. The length test needs at least 2
                // characters, so a single digit sets the error and stores "".
                s.toString().replaceStringPersianToEnglishAndRemoveZERO().let { string ->
                    if (s.isValidInput() && s!!.length > 1) {
                        binding.outlinedConfirmCodeFeild.error = null
                        viewModel.setVerifyCode(string.preparePhoneNumber())
                    } else {
                        binding.outlinedConfirmCodeFeild.error = getString(R.string.confirm_code_validation)
                        viewModel.setVerifyCode("")
                    }
                }
            }
        })
        binding.outlinedPasswordFeild.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Needs at least 4 raw characters: "abc" fails and clears the stored password,
                // while "abcd" passes when isValidInput accepts it.
                s.toString().replaceStringPersianToEnglishAndRemoveZERO().let { string ->
                    if (s.isValidInput() && s!!.length > 3) {
                        binding.outlinedPasswordFeild.error = null
                        viewModel.setPassword(string.preparePhoneNumber())
                    } else {
                        binding.outlinedPasswordFeild.error = getString(R.string.password_validation)
                        viewModel.setPassword("")
                    }
                }
            }
        })
        binding.outlinedRepeatPasswordFeild.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Uses the same 4-character rule as the password field, and the view model is
                // given the value to compare against.
                s.toString().replaceStringPersianToEnglishAndRemoveZERO().let { string ->
                    if (s.isValidInput() && s!!.length > 3) {
                        binding.outlinedRepeatPasswordFeild.error = null
                        viewModel.setConfirmPassword(string.preparePhoneNumber())
                    } else {
                        binding.outlinedRepeatPasswordFeild.error =
                            getString(R.string.password_validation)
                        viewModel.setConfirmPassword("")
                    }
                }
            }
        })
        // Stays disabled until isResetPasswordEnterButtonEnable emits true.
        binding.buttonEnter.innerButton.isEnabled = false
        // Enter sets the new password with the SMS code; the view model then signs in with it.
        binding.buttonEnter.innerButton.setOnClickListener {
            viewModel.setNewPassword(NewPasswordRequestEns(args.phoneNumber, viewModel.getPassword(), viewModel.getVerifyCode()))
        }

        // Collecting in the view lifecycle scope cancels collection when the view is destroyed;
        // null emissions are skipped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isPasswordCorrect.collect {
                it?.let {
                    if (it) {
                        binding.outlinedPasswordFeild.error = null
                        binding.outlinedRepeatPasswordFeild.error = null
                    } else {
                        // Shows the mismatch error only once the first password field has text.
                        // The !! throws if that field has no editText.
                        if (binding.outlinedPasswordFeild.editText?.text?.isNotEmpty()!!)
                            binding.outlinedRepeatPasswordFeild.error =
                                getString(R.string.unequal_password)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isResetPasswordEnterButtonEnable.collect {
                it?.let {
                    // A null emission leaves the button in its last state.
                    binding.buttonEnter.innerButton.isEnabled = it
                }
            }
        }
    }

    override fun renderState(uiState: UiState) {
        // The cast throws ClassCastException if a state other than LoginState arrives.
        uiState as LoginState
        binding.buttonEnter.setLoading(uiState.isLoading)
        // A toast appears on every render where an error is set, so an error kept in the state
        // shows again on each later render.
        uiState.error?.let {
            showToast(it.message)
        }
        // Signed in with the new password: leave the login flow.
        uiState.token?.let { viewModel.navigate(NavigationFactory.returnDirections()) }
    }
}
