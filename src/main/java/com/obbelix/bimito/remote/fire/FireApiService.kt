package com.obbelix.bimito.remote.fire

import com.obbelix.bimito.common.util.BasicResponseMapper
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.fire.payment.model.FireCheckoutInfoResponseEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.fire.compare.mapper.toDomain
import com.obbelix.bimito.remote.dto.fire.getorderinformation.mapper.toDomain
import com.obbelix.bimito.remote.dto.fire.payment.mapper.toDomain
import com.obbelix.bimito.remote.dto.fire.setorderinformation.mapper.toDomain
import com.obbelix.bimito.data.generalPayment.FireApiHolder
import com.obbelix.bimito.remote.fire.FireEndPoint
import com.obbelix.bimito.remote.fire.FirePaymentEndPoint

class FireApiService(
    private val fireEndPoint: FireEndPoint,
    private val firePaymentEndPoint: FirePaymentEndPoint
) : AbstractApiService(), FireApiHolder {

    /**
     * Unpacks the request field by field into named endpoint parameters, so a field added to
     * FirePriceRequestEns reaches the server only if it is also passed here. Each list element is
     * mapped on its own, and a null data payload makes !! throw NullPointerException rather than
     * yield an empty list.
     */
    override suspend fun getFirePrice(request: FirePriceRequestEns): List<FirePriceResponseEns> =
        executionWithRestResponse {
            fireEndPoint.getFirePrice(
                earthSummit = request.earthSummit,
                buildAge = request.buildAge,
                buildPrice = request.buildPrice,
                harz = request.harz,
                estate = request.estate,
                airplanFall = request.airplanFall,
                unit = request.unit,
                earthquake = request.earthquake,
                buildType = request.buildType,
                flood = request.flood,
                pipeExplotion = request.pipeExplotion,
                provinceID = request.provinceID,
                cityID = request.cityID,
                snowRain = request.snowRain,
                thingPrice = request.thingPrice,
                area = request.area,
                storm = request.storm
            )
        }.data!!.map { it.toDomain() }

    /**
     * The order id is sent as receiptID, and a null data payload returns null instead of throwing.
     */
    override suspend fun getFireCheckoutInfo(orderId: String): FireCheckoutInfoResponseEns? =
        executionWithRestResponse {
            firePaymentEndPoint.getFireCheckoutInfo(receiptID = orderId)
        }.data?.toDomain()

    /**
     * Sends the whole request as the structure argument; a null payload throws at !! before
     * BasicResponseMapper runs.
     */
    override suspend fun setBuildingInformation(request: BuildingInformationRequestEns): BasicResponseEns =
        BasicResponseMapper.toDomain(
            executionWithSimpleResponse { fireEndPoint.setBuildingInformation(structure = request) }.data!!
        )

    override suspend fun setOrderInformation(request: SetOrderInformationRequestEns): SetOrderInformationResponseEns =
        executionWithRestResponse { fireEndPoint.setOrderInformation(request = request) }.data.toDomain()

    /**
     * Only receiptId from the request is sent to the endpoint.
     */
    override suspend fun getOrderInformation(request: GetOrderInformationRequestEns): GetOrderInformationResponseEns =
        executionWithRestResponse { fireEndPoint.getOrderInformation(receiptID = request.receiptId) }.data.toDomain()
}
