/*
 * Second login step: takes a password, keeps the view model's stored password in step with the
 * field on every edit, and then either signs in or opens the reset screen. The number is not held
 * here; both login and reset read it from the shared LoginViewModel through getPhoneNumber, so the
 * model must already hold a number when the user taps. When renderState receives a state carrying
 * a token, the origin navigation argument picks the next screen: the insures screen, a return
 * through NavigationFactory, or no move for any other origin.
 */
package com.obbelix.bimito.presentation.login.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgsLazy
import com.obbelix.bimito.R
import com.obbelix.bimito.common.OriginEnumClass
import com.obbelix.bimito.presentation.login.LoginViewModel
import com.obbelix.bimito.presentation.login.login.NavigationFactory
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.common.util.ClickListener
import com.obbelix.bimito.common.extensions.hasText
import com.obbelix.bimito.presentation.base.BaseFragment as BasePasswordFragment
import com.obbelix.bimito.presentation.login.login.EnterPasswordFragmentArgs
import com.obbelix.bimito.presentation.login.LoginState
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.databinding.FragmentEnterPasswordBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BasePasswordFragment::class)
class EnterPasswordFragment : Hilt_EnterPasswordFragment(), View.OnClickListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Read lazily in renderState only once a token arrives; missing arguments throw
     * IllegalStateException then.
     */
    private val navArgsLazy: NavArgsLazy<EnterPasswordFragmentArgs> = NavArgsLazy(EnterPasswordFragmentArgs::class) { arguments ?: throw IllegalStateException("Fragment $this has null arguments") }

    /**
     * Same activity-scoped view model as the number screen, which is how the number reaches this
     * screen.
     */
    private val viewModelLazy: Lazy<LoginViewModel> = createViewModelLazy(LoginViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })

    override var title: String = "ورود"

    override fun createBinding(): FragmentEnterPasswordBinding = FragmentEnterPasswordBinding.inflate(layoutInflater)

    private val binding: FragmentEnterPasswordBinding
        get() = vBinding as FragmentEnterPasswordBinding

    override val navBarVisibility: Int
        get() = View.GONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonEnter.innerButton.isEnabled = false
        // Masks the typed characters in the field.
        binding.outlinedPasswordFeild.editText?.transformationMethod = PasswordTransformationMethod()
        // Register TextWatcher
        binding.outlinedPasswordFeild.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The length test below counts raw characters, while the normalized value is
                    // what setPassword stores.
                    val password = StringUtils.normalize("$s")
                    // At least four characters are needed: "abc" keeps the error and a disabled
                    // button, "abcd" clears the error and enables it.
                    if (s.hasText() && s!!.length > 3) {
                        binding.outlinedPasswordFeild.error = null
                        binding.buttonEnter.innerButton.isEnabled = true
                        viewModel.setPassword(password)
                    } else {
                        binding.outlinedPasswordFeild.error =
                            getString(R.string.password_validation)
                        // Removing the stored password on short text keeps login from sending an
                        // earlier valid value.
                        viewModel.removePassword()
                        // The button is disabled only while its inner view reports itself
                        // clickable.
                        if (binding.buttonEnter.innerButton.isClickable) {
                            binding.buttonEnter.innerButton.isEnabled = false
                        }
                    }
                }
            }
        )
        // Register ClickListener
        binding.buttonEnter.innerButton.setOnClickListener(
            CoverCloseClickListener(
                this
            )
        )
        // The link uses ClickListener while Enter uses CoverCloseClickListener; both end in
        // onClick, which separates them by view id.
        binding.textViewForgotPassword.setOnClickListener(ClickListener(this))
    }

    override val viewModel: LoginViewModel get() = viewModelLazy.value

    /** Enter signs in with the number of the previous screen; the link opens the reset screen. */
    override fun onClick(view: View) {
        // Any view other than the link, here the Enter button, goes to login.
        if (view.id == R.id.textViewForgotPassword) {
            viewModel.navigate(EnterPasswordFragmentDirections.actionEnterPasswordFragmentToResetPasswordFragment(viewModel.getPhoneNumber()))
        } else {
            // The password sent is the normalized value the watcher last stored.
            viewModel.login(viewModel.getPhoneNumber(), viewModel.getPassword())
        }
    }

    override fun renderState(state: UiState) {
        state as LoginState
        binding.buttonEnter.setLoading(state.isLoading)
        state.error?.let { showToast(it.message) }
        // A token marks a finished sign-in, and only then does navigation happen.
        state.token?.let {
            // Origins other than the two listed leave the user on this screen.
            when (navArgsLazy.value.originName) {
                OriginEnumClass.MY_INSURES -> {
                    viewModel.navigate(ActionOnlyNavDirections(R.id.action_enterPasswordFragment_to_myInsuresFragment))
                }
                OriginEnumClass.BACK -> {
                    viewModel.navigate(
                        NavigationFactory.returnDirections()
                    )
                }
                else -> {
                    // No Op
                }
            }
        }
    }
}
