/*
 * Stores each non-null latinName from the collected flow in the shared ref; getPassengerLatineName
 * uses it on passengerLatinNameState. A null item or null name keeps the last stored value.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class LatinNameCollector(
    private val ref: Ref.ObjectRef<String>
    ): FlowCollector<PassengerDetailInfo.PassengerLatinName?> {
    override suspend fun emit(value: PassengerDetailInfo.PassengerLatinName?) {
        value?.latinName?.let { ref.element = it }
    }
}
