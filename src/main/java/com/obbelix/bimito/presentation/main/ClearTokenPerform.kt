/*
 * Stateless singleton that sets a ClearTokenResult as onResult on whatever builder it is given.
 */
package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.domain.usecase.PerformBuilder

object ClearTokenPerform : (PerformBuilder<Any>) -> Unit {
    override fun invoke(performBuilder: PerformBuilder<Any>) {
        performBuilder.onResult = ClearTokenResult(performBuilder)
    }
}
