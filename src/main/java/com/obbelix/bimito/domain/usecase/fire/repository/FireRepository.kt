/*
 * Defines the suspending data contract for the fire order flow. Callers read stored order details,
 * get a list of prices for a request, save order details, and save building details. The rest of
 * the domain depends only on this interface, so it never deals with how data is stored or sent.
 */
package com.obbelix.bimito.domain.usecase.fire.repository

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationResponseEns

/**
 * Every method is a suspend function, so each call must come from a coroutine or another suspend
 * function.
 */
interface FireRepository {

    suspend fun getOrderInformation(request: GetOrderInformationRequestEns): GetOrderInformationResponseEns

    /**
     * One request can yield several price entries, or an empty list.
     */
    suspend fun getFirePrice(request: FirePriceRequestEns): List<FirePriceResponseEns>

    /**
     * The receiptId in the response is nullable, so callers must handle a missing receipt.
     */
    suspend fun setOrderInformation(request: SetOrderInformationRequestEns): SetOrderInformationResponseEns

    suspend fun setBuildingInformation(request: BuildingInformationRequestEns): BasicResponseEns
}
