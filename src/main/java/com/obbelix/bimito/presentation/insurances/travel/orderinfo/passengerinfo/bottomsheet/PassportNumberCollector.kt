/*
 * Used by getPassengerPassportNumber on passportNumberState: every non-null passportNumber
 * replaces the ref's element, and a null item or null number leaves it unchanged.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PassportNumberCollector(
    private val ref: Ref.ObjectRef<String>
): FlowCollector<PassengerDetailInfo.PassportNumber?> {
    override suspend fun emit(value: PassengerDetailInfo.PassportNumber?) {
        value?.passportNumber?.let { ref.element = it }
    }
}
