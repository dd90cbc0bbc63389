/*
 * Declares the fire-insurance remote calls: price offers, checkout information for an order,
 * building information, and writing and reading order information. FireDataRepository uses the
 * three order and building calls through this interface.
 */
package com.obbelix.bimito.data.generalPayment

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns

/** The fire insurance remote calls (implemented by remote/fire/FireApiService). */
interface FireApiHolder {
    /**
     * Returns a non-null list for the property described by the request.
     */
    suspend fun getFirePrice(request: FirePriceRequestEns): List<FirePriceResponseEns>
    /**
     * The only nullable result here, so callers must handle a missing checkout answer for orderId.
     */
    suspend fun getFireCheckoutInfo(orderId: String): GeneralCheckoutInfoResponseEns?
    suspend fun setBuildingInformation(request: BuildingInformationRequestEns): BasicResponseEns
    /**
     * Sends the order details and returns the server's answer model.
     */
    suspend fun setOrderInformation(request: SetOrderInformationRequestEns): SetOrderInformationResponseEns
    /**
     * Looks up an order's details from the fields in the request.
     */
    suspend fun getOrderInformation(request: GetOrderInformationRequestEns): GetOrderInformationResponseEns
}
