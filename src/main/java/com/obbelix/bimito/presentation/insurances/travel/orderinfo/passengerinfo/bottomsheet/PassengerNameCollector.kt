/*
 * Receives passengerNameState values through getPassengerName and writes each non-null name into
 * the shared ref. A null item or null name does not clear what the ref already holds.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PassengerNameCollector(
    private val ref: Ref.ObjectRef<String>
): FlowCollector<PassengerDetailInfo.PassengerName?> {

    override suspend fun emit(value: PassengerDetailInfo.PassengerName?) {
        value?.name?.let { ref.element = it }
    }
}
