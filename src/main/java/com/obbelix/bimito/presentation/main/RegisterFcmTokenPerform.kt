/*
 * Configures push-token registration by setting only onError, to RegisterFcmTokenError, so a
 * failed registration triggers the FCM-token clear. onResult stays as the builder provides it.
 */
package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.PerformBuilder

class RegisterFcmTokenPerform(private val model: MainViewModel) : (PerformBuilder<BasicResponseEns>) -> Unit {

    override fun invoke(performBuilder: PerformBuilder<BasicResponseEns>) {
        performBuilder.apply {
            onError = RegisterFcmTokenError(model)
        }
    }
}
