/*
 * Turns each receipt id emitted by the order view model into navigation to the next order screen,
 * with a model built from the sheet's arguments.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.OrderInformationModel
import kotlinx.coroutines.flow.FlowCollector
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.OrderNavigationAction

class OrderNavigationCollector(
    private val sheet: OrderInformationBottomSheet,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // Null ids are ignored, so nothing happens until a real id arrives.
        value?.let {
            sheet.findNavController().navigate(
                OrderNavigationAction(
                    OrderInformationModel(
                        buildingType = sheet.orderArgs.information?.buildingType?.unitCount,
                        buildingZone = sheet.orderArgs.information?.buildingZone?.title,
                        totalPrice = value,
                        usedCouponCode = sheet.orderArgs.information?.usedCouponCode,
                    ),
                    null,
                ),
            )
        }
    }
}
