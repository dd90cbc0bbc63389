/*
 * Runs the FCM-token clear use case on any push-token registration error.
 */
package com.obbelix.bimito.presentation.main

class RegisterFcmTokenError(private val model: MainViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        model.clearFcmTokenUseCase.perform(RegisterFcmTokenNoop)
    }
}
