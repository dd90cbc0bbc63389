/*
 * Holds the code screen's state and drives two use cases: requestOtpCode asks for a code to be
 * sent to a phone, and verifyCode checks the typed code. Each callback replaces the whole OtpState
 * that the fragment renders. It is set to loading first, then to the phone or access token on
 * success, or to a mapped error on failure.
 */
package com.obbelix.bimito.presentation.otp

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as DefaultExceptionDecorator
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.LoginWithVerifyCodeUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.VerifyCodeUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.otp.OtpState

@HiltViewModel
class OtpViewModel @Inject constructor(
    exceptionDecoratorImpl: DefaultExceptionDecorator,
    private val loginWithVerifyCodeUseCase: LoginWithVerifyCodeUseCase,
    private val verifyCodeUseCase: VerifyCodeUseCase,
    savedStateHandle: SavedStateHandle
): BaseViewModel<OtpState>(
    OtpState()
) {

    /**
     * Errors are mapped through ErrorMapper only while this is non-null. Otherwise the error state
     * carries null, and the fragment shows no toast and does not re-arm auto-submit.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorImpl

    fun requestOtpCode(phoneNumber: String) {
        loginWithVerifyCodeUseCase.perform(phoneNumber) {
            // A fresh loading state clears any earlier phone, token or error.
            state.value = OtpState(isLoading = true)
            // Setting phone is the signal the fragment uses to restart its countdown.
            onSuccess = {
                state.value = OtpState(phone = phoneNumber, isLoading = false)
            }
            onError = { throwable ->
                state.value = OtpState(
                    error = exceptionDecorator?.let { ErrorMapper.map(it, throwable) },
                    isLoading = false
                )
            }
            onComplete = {}
        }
    }

    fun verifyCode(userPhone: String?, otpValue: String) {
        // A null phone is sent as an empty string.
        verifyCodeUseCase.perform(VerifyCodeRequestEns(userPhone.orEmpty(), otpValue)) {
            state.value = OtpState(isLoading = true)
            onSuccess = {
                state.value = OtpState(
                    accessToken = it.data?.access_token,
                    userPhone = userPhone,
                    isLoading = false
                )
            }
            onError = { throwable ->
                state.value = OtpState(
                    error = exceptionDecorator?.let { ErrorMapper.map(it, throwable) },
                    isLoading = false
                )
            }
            onComplete = {}
        }
    }

     /**
      * Disposes both use cases when the view model is cleared.
      */
     override fun onCleared() {
        loginWithVerifyCodeUseCase.dispose()
        verifyCodeUseCase.dispose()
     }

}
