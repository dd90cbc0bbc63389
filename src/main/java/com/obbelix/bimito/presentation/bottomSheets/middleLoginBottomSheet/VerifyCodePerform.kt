/*
 * Handles the verify-code result, typed as VerifyCodeResponseEns. It ends the loading that
 * MiddleLoginViewModel.verifyCode started and publishes either the access token or the decorated
 * error through the model's state.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleLoginState
import com.obbelix.bimito.domain.usecase.PerformBuilder

class VerifyCodePerform(
    private val model: MiddleLoginViewModel
): (PerformBuilder<VerifyCodeResponseEns>) -> Unit {
    override fun invoke(builder: PerformBuilder<VerifyCodeResponseEns>) {
        builder.apply {

            // A response without data yields a null token, yet the state is still replaced with
            // loading off.
            onSuccess = {
                model.state.value = MiddleLoginState(
                    token = it.data?.access_token,
                    isLoading = false
                )
            }

            onError = {
                model.state.value = MiddleLoginState(
                    isLoading = false,
                    exception = model.exceptionDecorator?.toExceptionInfo(it)
                )
            }
        }
    }
}
