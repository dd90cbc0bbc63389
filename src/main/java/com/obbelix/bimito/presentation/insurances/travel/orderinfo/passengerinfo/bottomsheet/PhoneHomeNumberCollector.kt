/*
 * Writes each non-null phoneHomeNumber that getPassengerPhoneHomeNumber collects from
 * phoneHomeNumberState into the shared ref. Nulls are skipped, whether the item itself or its
 * number is null.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PhoneHomeNumberCollector(
    private val ref: Ref.ObjectRef<String>
): FlowCollector<PassengerDetailInfo.PhoneHomeNumber?> {
    override suspend fun emit(value: PassengerDetailInfo.PhoneHomeNumber?) {
        value?.phoneHomeNumber?.let { ref.element = it }
    }
}
