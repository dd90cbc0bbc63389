/*
 * Leaves the builder unchanged. It is used for the FCM-token clear after a failed registration.
 */
package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.domain.usecase.PerformBuilder

object RegisterFcmTokenNoop : (PerformBuilder<Any>) -> Unit {
    override fun invoke(performBuilder: PerformBuilder<Any>) {}
}
