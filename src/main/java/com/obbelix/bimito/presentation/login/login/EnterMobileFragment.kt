/*
 * Collects a mobile number, checks it on every edit, and enables the enter button only for an
 * 11-character text that StringUtils.isValidPhoneNumber accepts. The watcher stores the accepted
 * number in phoneNumber, or sets it back to null, so phoneNumber and the button's enabled state
 * always change together. A tap sends that number and the origin navigation argument to the
 * activity-scoped LoginViewModel. renderState mirrors the model's LoginState by switching the
 * button's loading indicator and showing any error as a toast.
 */
package com.obbelix.bimito.presentation.login.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.NavArgsLazy
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.login.LoginViewModel
import com.obbelix.bimito.common.util.ClickListener
import com.obbelix.bimito.common.extensions.hasText
import com.obbelix.bimito.presentation.base.BaseFragment as BaseMobileFragment
import com.obbelix.bimito.presentation.login.login.EnterMobileFragmentArgs
import com.obbelix.bimito.presentation.login.LoginState
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.databinding.FragmentEnterMobileBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMobileFragment::class)
class EnterMobileFragment : Hilt_EnterMobileFragment(), View.OnClickListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Arguments are read on first access, which happens in onClick; a fragment created without
     * arguments throws IllegalStateException at that moment rather than when it is built.
     */
    private val navArgsLazy: NavArgsLazy<EnterMobileFragmentArgs> = NavArgsLazy(EnterMobileFragmentArgs::class) { arguments ?: throw IllegalStateException("Fragment $this has null arguments") }

    /**
     * The view model comes from the activity's store and factory, so each fragment of the activity
     * built this way shares one LoginViewModel and its state.
     */
    private val viewModelLazy: Lazy<LoginViewModel> = createViewModelLazy(LoginViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })

    override var title = "ورود"

    /**
     * Holds the last number that passed validation and is null whenever the current text fails, so
     * onClick does nothing until a valid number is typed.
     */
    var phoneNumber: String? = null

    override fun createBinding(): FragmentEnterMobileBinding =
        FragmentEnterMobileBinding.inflate(layoutInflater)

    private val binding: FragmentEnterMobileBinding
        get() = vBinding as FragmentEnterMobileBinding

    override val navBarVisibility: Int
        get() = View.GONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts disabled because the watcher only runs after the first edit, and an untouched
        // field has no valid number yet.
        binding.buttonEnter.innerButton.isEnabled = false
        // Register TextWatcher
        binding.outlinedNumberFeild.editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only text of exactly 11 characters reaches the validator; for example a
                // 10-character entry falls through to the last branch and gets the invalid-number
                // message.
                if (s.hasText() && s!!.length == 11) {
                    val mobile = s.toString()
                    if (StringUtils.isValidPhoneNumber(mobile)) {
                        binding.outlinedNumberFeild.error = null
                        phoneNumber = s.toString()
                        binding.buttonEnter.innerButton.isEnabled = true
                    } else {
                        binding.outlinedNumberFeild.error =
                            getString(R.string.format_cell_phone_number)
                        phoneNumber = null
                        binding.buttonEnter.innerButton.isEnabled = false
                    }
                } else if (s == null || s.isEmpty()) {
                    binding.outlinedNumberFeild.error =
                        getString(R.string.empty_cell_phone_number)
                    phoneNumber = null
                    binding.buttonEnter.innerButton.isEnabled = false
                } else {
                    binding.outlinedNumberFeild.error =
                        getString(R.string.invalid_cell_phone_number)
                    phoneNumber = null
                    binding.buttonEnter.innerButton.isEnabled = false
                }
            }
        })
        // Register ClickListener
        binding.buttonEnter.innerButton.setOnClickListener(ClickListener(this))
    }

    override val viewModel: LoginViewModel get() = viewModelLazy.value

    /** Enter: asks the server whether the number has an account (the view model routes on). */
    override fun onClick(view: View) {
        // This is the first read of the navigation arguments, so missing arguments surface here as
        // an exception.
        phoneNumber?.let { viewModel.checkLoginAvailability(it, navArgsLazy.value.originName) }
    }

    override fun renderState(state: UiState) {
        // The cast throws ClassCastException if a state other than LoginState is delivered.
        state as LoginState
        binding.buttonEnter.setLoading(state.isLoading)
        state.error?.let { showToast(it.message) }
    }
}
