/*
 * Mirrors the latest non-null mobilePhoneNumber into the shared ref while getPassengerMobileNumber
 * collects mobileNumberState. Collecting a StateFlow does not end on its own, so the ref keeps
 * following later updates.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class MobileNumberCollector(
    private val ref: Ref.ObjectRef<String>
    ): FlowCollector<PassengerDetailInfo.MobilePhoneNumber?> {
    override suspend fun emit(value: PassengerDetailInfo.MobilePhoneNumber?) {
        value?.mobilePhoneNumber?.let { ref.element = it }
    }
}
