/*
 * Keeps the shared ref set to the most recent non-null nationalId seen while
 * getPassengerNationalID collects nationalIdState. Null items and null ids are skipped rather than
 * written.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class NationalIdCollector(
    private val ref: Ref.ObjectRef<String>
    ): FlowCollector<PassengerDetailInfo.NationalID?> {
    override suspend fun emit(value: PassengerDetailInfo.NationalID?) {
        value?.nationalId?.let { ref.element = it }
    }
}
