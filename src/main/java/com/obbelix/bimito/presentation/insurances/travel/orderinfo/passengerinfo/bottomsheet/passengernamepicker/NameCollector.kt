/*
 * Flow collector that writes every emitted name string into the shared reference, so the reference
 * holds only the latest one.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class NameCollector(private val resultRef: Ref.ObjectRef<String>): FlowCollector<String> {
    override suspend fun emit(value: String) {
        resultRef.element = value
    }

}
