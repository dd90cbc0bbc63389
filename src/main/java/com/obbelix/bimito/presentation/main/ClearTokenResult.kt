package com.obbelix.bimito.presentation.main

import perform.PerformBuilder
import perform.PerformResult

class ClearTokenResult(private val performBuilder: PerformBuilder<Any>): (PerformResult) -> Unit {
    override fun invoke(result: PerformResult) {
        // The value is read and dropped; clearing has no follow-up beyond completing.
        performBuilder.getValue(result)
    }
}
