/*
 * Flow collector that copies each emitted family-name string into the given reference, replacing
 * whatever value it held before.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class FamilyNameCollector(private val resultRef: Ref.ObjectRef<String>): FlowCollector<String> {
    override suspend fun emit(value: String) {
        resultRef.element = value
    }

}
