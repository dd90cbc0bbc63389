/*
 * Handles the result of the request that texts a sign-in code. Success puts the value from
 * otpCode() into loginMessage, and failure puts the decorated error into exception. Each branch
 * replaces the whole state, so other fields take MiddleLoginState's defaults.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleLoginState
import com.obbelix.bimito.domain.usecase.PerformBuilder

class RequestOtpCodePerform(
    private val model: MiddleLoginViewModel
): (PerformBuilder<Any>) -> Unit {
    override fun invoke(builder: PerformBuilder<Any>) {
        builder.apply {

            onSuccess = {
                model.state.value = MiddleLoginState(
                    loginMessage = it.otpCode()
                )
            }

            onError = {
                model.state.value = MiddleLoginState(
                    exception = model.exceptionDecorator?.toExceptionInfo(it)
                )
            }
        }
    }

}
