/*
 * Used by getPassengerEmail on emailState: each emission with a non-null email replaces the ref's
 * element, while a null item or a null email is ignored.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class EmailCollector(
    private val ref: Ref.ObjectRef<String>
    ): FlowCollector<PassengerDetailInfo.Email?> {
    override suspend fun emit(value: PassengerDetailInfo.Email?) {
        value?.email?.let { ref.element = it }
    }
}
