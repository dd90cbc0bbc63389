/*
 * Handles the result of a profile-registration request. On success it clears loading and chains
 * straight into a login with the number and password it was built with. On failure it stores the
 * decorated error with loading off.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleLoginState
import com.obbelix.bimito.domain.usecase.PerformBuilder

class RegisterProfilePerform(
    private val model: MiddleLoginViewModel,
    private val number: String,
    private val password: String
): (PerformBuilder<Any>) -> Unit {
    override fun invoke(builder: PerformBuilder<Any>) {
        builder.apply {
            onSuccess = {
                model.setLoading(false)
                model.login(number, password)
            }

            onError = {
                model.state.value = MiddleLoginState(isLoading = false, exception = model.exceptionDecorator?.toExceptionInfo(it))
            }
        }
    }

}
