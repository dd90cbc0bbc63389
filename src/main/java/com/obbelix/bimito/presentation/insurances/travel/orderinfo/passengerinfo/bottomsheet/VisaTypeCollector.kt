/*
 * Converts each non-null visaType with toInt and stores it in an IntRef as getPassengerVisaType
 * collects visaTypeState. A null item or null visa type leaves the ref as it was.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class VisaTypeCollector(
    private val ref: Ref.IntRef
):FlowCollector<PassengerDetailInfo.VisaType?> {
    override suspend fun emit(value: PassengerDetailInfo.VisaType?) {
        value?.visaType?.let { ref.element = it.toInt() }
    }
}
