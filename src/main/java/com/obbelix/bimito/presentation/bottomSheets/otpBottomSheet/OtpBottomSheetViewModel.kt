/*
 * Holds the phone number being verified and sends the entered code to VerifyCodeUseCase, turning
 * the result into an OtpBottomSheetState that the sheet renders. The fragment writes
 * phoneNumberFlow before it calls verifyCode, and both injected use cases are disposed when the
 * ViewModel is cleared.
 */
package com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.LoginWithVerifyCodeUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.VerifyCodeUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.OtpBottomSheetState

@HiltViewModel
class OtpBottomSheetViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider?,
    private val loginWithVerifyCodeUseCase : LoginWithVerifyCodeUseCase,
    private val verifyCodeUseCase: VerifyCodeUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<OtpBottomSheetState>(OtpBottomSheetState()) {

    /**
     * Passes the injected decorator to the base class; if it is null, error states carry a null
     * error.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Starts empty, and verifyCode sends whatever value it holds at the moment of the call.
     */
    val phoneNumberFlow = MutableStateFlow("")

    override fun onCleared() {
        loginWithVerifyCodeUseCase.dispose()
        verifyCodeUseCase.dispose()
    }
    fun getPhoneNumber(): String {
        return phoneNumberFlow.value
    }

    fun verifyCode(code: String) {
        verifyCodeUseCase.perform(VerifyCodeRequestEns(phoneNumberFlow.value, code)) {
            onSuccess {
                // Each outcome replaces the whole state, so a success carries only the token and
                // an error only the mapped message, with the other fields at their defaults. If
                // the response has no data, the token is null and renderState does nothing with
                // it.
                state.value = OtpBottomSheetState(accessToken = it.data?.access_token)
            }
            onError {
                state.value = OtpBottomSheetState(error = exceptionDecorator?.mapExceptionMessage(it))
            }
        }
    }

}
