/*
 * Drives the registration form. Every field and the terms box push their content into the
 * activity-scoped LoginViewModel as it changes, and a flow collected from that model switches the
 * submit button on and off. On submit, the values are read back from the model, including a phone
 * number not typed on this screen, and passed to registerProfile. renderState shows any error as a
 * toast and leaves for home once a token appears.
 */
package com.obbelix.bimito.presentation.login.info

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.common.extensions.replaceStringPersianToEnglishAndRemoveZERO
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.databinding.FragmentEnterInfoBinding
import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.login.LoginState
import com.obbelix.bimito.presentation.login.LoginViewModel
import com.obbelix.bimito.presentation.login.login.NavigationFactory
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * registration of a new number: name, family name, the SMS code, password twice, an optional
 * referral code and the terms. The rules live in [LoginViewModel] (isInputTextFieldFull,
 * isSubmitEnabled); submit registers, then signs in, then leaves the login flow.
 */
@AndroidEntryPoint(BaseFragment::class)
class EnterInfoFragment : Hilt_EnterInfoFragment() {

    /**
     * activityViewModels shares one model instance with the activity's other screens that use it,
     * and that shared instance is where the phone number comes from.
     */
    override val viewModel: LoginViewModel by activityViewModels()
    override var title: String = "ثبت‌نام"
    override val navBarVisibility: Int get() = View.GONE

    private val binding: FragmentEnterInfoBinding get() = vBinding as FragmentEnterInfoBinding

    override fun createBinding(): FragmentEnterInfoBinding = FragmentEnterInfoBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Masks both password fields.
            outlinedPasswordFeild.editText?.transformationMethod = PasswordTransformationMethod()
            outlinedRepeatPasswordFeild.editText?.transformationMethod = PasswordTransformationMethod()
            outlinedNameFeild.editText?.doAfterTextChanged { viewModel.setName(it.toString().trim()) }
            outlinedFamilyNameFeild.editText?.doAfterTextChanged { viewModel.setFamilyName(it.toString().trim()) }
            outlinedConfirmCodeFeild.editText?.doAfterTextChanged {
                // The code is normalised by replaceStringPersianToEnglishAndRemoveZERO before it
                // is stored.
                viewModel.setConfirmText(it.toString().replaceStringPersianToEnglishAndRemoveZERO())
            }
            // Passwords are stored untrimmed, so leading and trailing spaces count as characters.
            // The name, family name and referral code are trimmed.
            outlinedPasswordFeild.editText?.doAfterTextChanged { viewModel.setPassword(it.toString()) }
            outlinedRepeatPasswordFeild.editText?.doAfterTextChanged { viewModel.setConfirmPassword(it.toString()) }
            outlinedReferralCodeFeild.editText?.doAfterTextChanged { viewModel.setReferralCode(it.toString().trim()) }
            checkBoxTerms.setOnCheckedChangeListener { _, checked -> viewModel.setTermsAccepted(checked) }
            // Stays disabled until isSubmitEnabled emits true.
            buttonSubmit.innerButton.isEnabled = false
            buttonSubmit.innerButton.setOnClickListener {
                val phone = viewModel.getPhoneNumber()
                val password = viewModel.getPassword()
                // The phone and password go both inside the request and as separate arguments.
                viewModel.registerProfile(
                    AddProfileRequestEns(
                        viewModel.getName(), viewModel.getFamilyName(), phone, password,
                        viewModel.getConfirmText(), viewModel.getReferralCode()
                    ),
                    phone, password
                )
            }
        }
        // Runs in the view's lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isSubmitEnabled.collect { binding.buttonSubmit.innerButton.isEnabled = it }
        }
    }

    override fun renderState(state: UiState) {
        state as LoginState
        // Error and token are checked separately, so a state carrying both shows the toast and
        // still navigates.
        state.error?.let { showToast(it.message) }
        state.token?.let { viewModel.navigate(NavigationFactory.returnDirections()) }
    }
}
