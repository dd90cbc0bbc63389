/*
 * Copies each non-null genderId into an IntRef as getPassengerGender collects genderState. Unlike
 * onItemClicked, which turns a null id into 0, a null here leaves the ref unchanged.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class GenderCollector(
    private val ref: Ref.IntRef
    ): FlowCollector<PassengerDetailInfo.Gender?> {
    override suspend fun emit(value: PassengerDetailInfo.Gender?) {
        value?.genderId?.let { ref.element = it }
    }
}
