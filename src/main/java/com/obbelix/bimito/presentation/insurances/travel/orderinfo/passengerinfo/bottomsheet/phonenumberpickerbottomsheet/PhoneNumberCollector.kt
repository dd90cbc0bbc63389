/*
 * Flow collector that stores each emitted phone number string in the given reference, overwriting
 * the previous value.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.phonenumberpickerbottomsheet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PhoneNumberCollector(private val resultRef: Ref.ObjectRef<String>) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        resultRef.element = value
    }

}
