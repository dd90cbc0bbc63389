/*
 * Holds the sign-up, login and password-reset form for a phone-number account, and turns use-case
 * results into LoginState updates and navigation. Setters write private MutableStateFlows, and
 * combined flows derive button-enable flags from them. Each use case is configured in a block that
 * may set a loading state first, then gives onSuccess and onError callbacks. Every state update
 * builds a fresh LoginState, so fields not passed fall back to their defaults. registerProfile and
 * setNewPassword both end by calling login, which stores the token.
 */
package com.obbelix.bimito.presentation.login

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.NewPasswordRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.AddProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.CheckLoginAvailabilityUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.ForgotPasswordUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.LoginUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.SetNewPasswordUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase.CheckSellerStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.common.OriginEnumClass
import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.common.util.NetworkUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.login.LoginState
import com.obbelix.bimito.presentation.login.NavigationArgs
import com.obbelix.bimito.presentation.login.AnalyticsTracker

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val analytics: AnalyticsTracker,
    exceptionDecorator: ExceptionDecoratorProvider,
    private val loginUseCase: LoginUseCase,
    private val getTokenUseCase: GetTokenUseCase,
    private val clearTokenUseCase: ClearTokenUseCase,
    private val checkLoginAvailabilityUseCase: CheckLoginAvailabilityUseCase,
    private val addProfileUseCase: AddProfileUseCase,
    private val setNewPasswordUseCase: SetNewPasswordUseCase,
    private val checkSellerStateUseCase: CheckSellerStateUseCase,
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<LoginState>(
    LoginState()
) {
    /**
     * Form fields start empty, so the derived flows treat the form as incomplete until the user
     * types.
     */
    private val _name = MutableStateFlow("")
    private val _familyName = MutableStateFlow("")
    private val _confirmText = MutableStateFlow("")
    private val _password = MutableStateFlow("")
    private val _confirmPassword = MutableStateFlow("")
    private val _referralCode = MutableStateFlow("")
    private val _phoneNumber = MutableStateFlow("")
    private val _termsAccepted = MutableStateFlow(false)
    private val _verifyCode = MutableStateFlow("")
    /**
     * Nullable, so the error paths pass a null error info to LoginState when no decorator is held.
     */
    private var _exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Releases every injected use case when the ViewModel is discarded, so none should be used
     * afterwards.
     */
    override fun onCleared() {
        forgotPasswordUseCase.dispose()
        loginUseCase.dispose()
        getTokenUseCase.dispose()
        clearTokenUseCase.dispose()
        checkLoginAvailabilityUseCase.dispose()
        setNewPasswordUseCase.dispose()
        addProfileUseCase.dispose()
        checkSellerStateUseCase.dispose()
    }

    /**
     * Emits null until both passwords are non-empty, so the UI can show no verdict yet. After that
     * it emits true only when both are longer than 3 characters and equal. For example, "abcd" and
     * "abcd" give true, "abc" and "abc" give false, and "" with anything gives null.
     */
    val isPasswordCorrect = combine(_password, _confirmPassword) { password, confirmPassword ->

        val isConfirmPasswordEmpty = confirmPassword.isNotEmpty()
        val isPasswordEmpty = password.isNotEmpty()

        when {
            isConfirmPasswordEmpty && isPasswordEmpty -> password.length > 3 && confirmPassword.length > 3 && password == confirmPassword
            else -> null
        }
    }

    fun setName(value: String?) {
        // A null input is ignored and the previous name is kept, and the same holds for the next
        // two setters.
        if (value != null) _name.value = value
    }

    fun setFamilyName(value: String?) {
        if (value != null) _familyName.value = value
    }

    fun setPassword(value: String?) {
        if (value != null) _password.value = value
    }

    // Reads the latest value held by the state flow
    fun getPassword(): String {
        return _password.value
    }

    fun getPhoneNumber(): String {
        return _phoneNumber.value
    }

    fun getName(): String {
        return _name.value
    }

    fun getFamilyName(): String {
        return _familyName.value
    }

    fun getConfirmText(): String {
        return _confirmText.value
    }

    fun getReferralCode(): String {
        return _referralCode.value
    }

    fun getVerifyCode(): String {
        return _verifyCode.value
    }

    fun setConfirmPassword(value: String) {
        _confirmPassword.value = value
    }

    fun setConfirmText(value: String) {
        _confirmText.value = value
    }

    fun setVerifyCode(value: String) {
        _verifyCode.value = value
    }

    /**
     * Passes null through while the password check has no verdict. Otherwise it is true only if
     * the passwords are valid and a verify code has been entered.
     */
    val isResetPasswordEnterButtonEnable =
        combine(isPasswordCorrect, _verifyCode) { isPasswordCorrect, verifyCode ->

            isPasswordCorrect?.let {
                val isConfirmTextEmpty = verifyCode.isNotEmpty()

                return@let it && isConfirmTextEmpty
            }
        }

    /**
     * lazy defers the combine until first access. Properties initialize in declaration order, so
     * without it isInputTextFieldFull below would still be null here.
     */
    val isSubmitEnabled by lazy {
        combine(_termsAccepted, isInputTextFieldFull) { termsAccepted, isInputTextFieldFull ->
            termsAccepted && isInputTextFieldFull
        }
    }

    /**
     * matches() needs the whole string to match. So "John" passes, but "John2" and "Mary Ann" fail
     * the Latin pattern, while the second pattern allows spaces among its listed characters.
     */
    val isInputTextFieldFull =
        combine(
            _name,
            _familyName,
            _confirmText,
            _password,
            _confirmPassword
        ) { name, familyName, confirmText, password, confirmPassword ->
            val isNameCorrect =
                name.matches(Regex("[a-zA-Z]+")) || name.matches(Regex("^[\u0600-\u06ff\ufb8a\u067e\u0686\u06af\u200c\u200f ]+$"))
            val isFamilyNameCorrect =
                familyName.matches(Regex("[a-zA-Z]+")) || familyName.matches(Regex("^[\u0600-\u06ff\ufb8a\u067e\u0686\u06af\u200c\u200f ]+$"))

            val isPasswordCorrect = password == confirmPassword
            // The confirm text must be exactly 4 characters, and the password must be at least 4
            // characters and equal to its confirmation.
            isNameCorrect && isFamilyNameCorrect && confirmText.length == 4 && password.length > 3 && isPasswordCorrect
        }

    fun login(number: String, password: String) {
        loginUseCase.perform(LoginRequestEns(number, password)) {
            // Runs while the request is being configured, so the loading state is shown before the
            // result arrives.
            updateState { LoginState(isLoading = true) }
            onSuccess = { result ->
                val bundle = Bundle().apply {
                    // Analytics receives a bundle whose only entry is "login" = true.
                    putBoolean("login", true)
                }
                analytics.reportAccountLogin(bundle)

                updateState {
                    // A fresh state holds only the token, which is null if the response carries no
                    // data.
                    LoginState(
                        token = result.data?.access_token,
                        isLoading = false
                    )
                }
            }
            // On failure, loading stops and decorated error info is shown.
            onError = ::handleError
        }
    }

    fun checkLoginAvailability(number: String, oec: OriginEnumClass? = null) {
        // Stored before the request, so getPhoneNumber returns this number whatever the outcome.
        _phoneNumber.value = number
        checkLoginAvailabilityUseCase.perform(number) {
            updateState {
                LoginState(isLoading = true)
            }
            onSuccess = {
                updateState { state ->
                    LoginState(isLoading = false)
                }
                navigate(NavigationArgs().apply {
                    // The origin is passed on only when one was given. Otherwise the navigation
                    // arguments stay empty.
                    if (oec != null)
                        arguments["originName"] = oec
                })
            }

            // Branches on the detail string of a NetworkException. Any other throwable yields a
            // null detail and lands in the else branch.
            onError = { error ->
                val isNewFlow = NetworkUtils.shouldUseNewFlow()
                when ((error as? NetworkException)?.detail) {
                    "201" -> {
                        updateState { state ->
                            LoginState(isLoading = false)
                        }
                        navigate(
                            ActionOnlyNavDirections(
                                R.id.action_enterMobileFragment_to_enterInfoFragment
                            )
                        )
                    }

                    "202" -> {
                        // In the new flow, "202" is shown as an error. In the old flow it goes to
                        // enter-info, the same as "201".
                        if (isNewFlow)
                            updateState {
                                LoginState(
                                    error = _exceptionDecorator?.toExceptionInfo(error),
                                    isLoading = false
                                )
                            }
                        else {
                            updateState { state ->
                                LoginState(isLoading = false)
                            }
                            navigate(
                                ActionOnlyNavDirections(
                                    R.id.action_enterMobileFragment_to_enterInfoFragment
                                )
                            )
                        }
                    }

                    "205" -> {
                        // In the new flow, "205" continues exactly like a successful check. In the
                        // old flow it goes to enter-info.
                        if (isNewFlow) {
                            updateState { state ->
                                LoginState(isLoading = false)
                            }
                            navigate(NavigationArgs().apply {
                                if (oec != null)
                                    arguments["originName"] = oec
                            })
                        } else {
                            updateState { state ->
                                LoginState(isLoading = false)
                            }
                            navigate(
                                ActionOnlyNavDirections(
                                    R.id.action_enterMobileFragment_to_enterInfoFragment
                                )
                            )
                        }
                    }

                    else -> {
                        // Any unlisted detail, or a non-network error, is shown as decorated error
                        // info.
                        updateState {
                            LoginState(
                                error = _exceptionDecorator?.toExceptionInfo(error),
                                isLoading = false
                            )
                        }
                    }
                }
            }
        }
    }

    fun registerProfile(request: AddProfileRequestEns, number: String, password: String) {
        // No loading state is set here. On success, login with the same credentials sets loading
        // and then stores the token.
        addProfileUseCase.perform(request) {
            onSuccess = {
                login(number, password)
            }
            onError = ::handleError
        }
    }

    fun requestForgotPassword(phoneNumber: String) {
        forgotPasswordUseCase.perform(phoneNumber) {
            updateState {
                LoginState(isLoading = true)
            }
            onSuccess = {
                updateState {
                    LoginState(isLoading = false)
                }
            }
            onError = ::handleError
        }
    }

    fun setNewPassword(request: NewPasswordRequestEns) {
        setNewPasswordUseCase.perform(request) {
            // Login follows only when the request has both a phone number and a new password.
            // Otherwise success leaves the state unchanged.
            onSuccess = {
                request.phoneNumber?.let { phoneNumber ->
                    request.newPassword?.let { newPassword ->
                        login(phoneNumber, newPassword)
                    }
                }
            }
            onError = ::handleError
        }
    }

    private fun updateState(block: (LoginState) -> LoginState) {
        // A null current state is replaced by a default LoginState before the block runs. The
        // block's result then replaces the whole state.
        state.value = block(state.value ?: LoginState())
    }

    fun removePassword() {
        // Clearing the password makes isPasswordCorrect emit null and isInputTextFieldFull emit
        // false.
        _password.value = ""
    }

    fun setTermsAccepted(value: Boolean) {
        // Feeds isSubmitEnabled, which needs both accepted terms and a complete form.
        _termsAccepted.value = value
    }

    fun setReferralCode(value: String) {
        // The referral code is not part of any derived flag, so it never affects whether a button
        // is enabled.
        _referralCode.value = value
    }

    /**
     * Shared by login, registerProfile, requestForgotPassword and setNewPassword, so they all stop
     * loading and show the error the same way.
     */
    private fun handleError(error: Throwable) = updateState {
        LoginState(error = _exceptionDecorator?.toExceptionInfo(error), isLoading = false)
    }
}
