package com.obbelix.bimito.presentation.main

import perform.PerformBuilder

/**
 * Sets only onError: a successful registration needs no handling, a failure triggers clearing the
 * FCM token.
 */
class RegisterFcmTokenPerform(private val model: MainViewModel) : (PerformBuilder<Any>) -> Unit {

    override fun invoke(performBuilder: PerformBuilder<Any>) {
        performBuilder.apply {
            onError = RegisterFcmTokenError(model)
        }
    }
}
