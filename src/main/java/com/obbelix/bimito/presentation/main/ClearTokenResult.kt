/*
 * Passes a clear-token outcome to the builder's getValue and ignores what it returns, so no view
 * state changes.
 */
package com.obbelix.bimito.presentation.main

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as PerformResult

class ClearTokenResult(private val performBuilder: PerformBuilder<Any>): (PerformResult<Any>) -> Unit {
    override fun invoke(result: PerformResult<Any>) {
        performBuilder.getValue(result)
    }
}
