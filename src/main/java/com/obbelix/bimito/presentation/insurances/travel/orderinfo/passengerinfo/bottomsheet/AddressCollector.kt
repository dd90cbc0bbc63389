/*
 * Writes each non-null address from the flow it collects, such as addressState through
 * getPassengerAddress, into the shared ref. A null item or a null address leaves the previous
 * value in place.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class AddressCollector(
    private val ref: Ref.ObjectRef<String>
    ): FlowCollector<PassengerDetailInfo.Address?> {
    override suspend fun emit(value: PassengerDetailInfo.Address?) {
        value?.address?.let { ref.element = it }
    }
}
