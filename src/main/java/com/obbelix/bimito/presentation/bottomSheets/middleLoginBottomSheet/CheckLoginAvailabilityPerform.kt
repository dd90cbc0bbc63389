/*
 * Handles the result of the login-availability check for MiddleLoginViewModel. invoke turns
 * loading on, then fills the builder's onSuccess and onError so they write the answer into the
 * model's _loginAvailability and state. A success always means available. An error whose
 * NetworkException detail matches a known code is read as an answer, and that mapping differs
 * between the new and the legacy login flow.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.common.extensions.isNewLoginFlowEnabled
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleLoginState
import com.obbelix.bimito.domain.usecase.PerformBuilder

class CheckLoginAvailabilityPerform(
    val model: MiddleLoginViewModel
): (PerformBuilder<Any>) -> Unit {
    override fun invoke(builder: PerformBuilder<Any>) {
        // Loading starts before the request, and every handler below turns it off again, including
        // the fallback branches through isLoading = false.
        model.setLoading(true)

        builder.apply {

            onSuccess = {
                model.setLoading(false)
                model._loginAvailability.value = true
            }

            // Known error codes decide the availability instead of being shown as errors.
            onError = {
                if (isNewLoginFlowEnabled()) {
                    // In the new flow, detail "201" means not available and "205" means available.
                    // A throwable that is not a NetworkException gives a null detail, lands in
                    // else and is shown as an error.
                    when ((it as? NetworkException)?.detail) {
                        "201" -> {
                            model.setLoading(false)
                            model._loginAvailability.value = false

                        }
                        "205" -> {
                            model.setLoading(false)
                            model._loginAvailability.value = true

                        }
                        else -> model.state.value = MiddleLoginState(isLoading = false, exception = model.exceptionDecorator?.toExceptionInfo(it))
                    }
                } else {
                    // The legacy flow treats "201", "202" and "205" alike as not available; any
                    // other detail is shown as an error.
                    when ((it as? NetworkException)?.detail) {
                        "201" -> {
                            model.setLoading(false)
                            model._loginAvailability.value = false

                        }
                        "202" -> {
                            model.setLoading(false)
                            model._loginAvailability.value = false

                        }
                        "205" -> {
                            model.setLoading(false)
                            model._loginAvailability.value = false

                        }
                        else -> model.state.value = MiddleLoginState(isLoading = false, exception = model.exceptionDecorator?.toExceptionInfo(it))
                    }
                }
            }
        }

    }
}
