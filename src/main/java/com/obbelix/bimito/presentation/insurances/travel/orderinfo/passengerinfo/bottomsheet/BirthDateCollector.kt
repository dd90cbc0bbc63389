/*
 * Collects birth date items, as getPassengerBirthDate does from birthDateState, and stores each
 * non-null birthDate string in the shared ref, so a null never overwrites an earlier value.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class BirthDateCollector(
    private val ref: Ref.ObjectRef<String>
    ): FlowCollector<PassengerDetailInfo.BirthDate?> {
    override suspend fun emit(value: PassengerDetailInfo.BirthDate?) {
        value?.birthDate?.let { ref.element = it }
    }
}
