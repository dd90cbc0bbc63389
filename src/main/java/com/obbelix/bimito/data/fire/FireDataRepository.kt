/*
 * Serves fire-insurance pricing by calling FireEndPoint directly, and passes the order and
 * building-information calls to FireApiHolder. The class is both an AbstractApiService and the
 * FireRepository, so getFirePrice uses the inherited executionWithRestResponse wrapper. The other
 * three methods rely on whatever handling the holder does itself. Nothing is cached.
 */
package com.obbelix.bimito.data.fire

import com.obbelix.bimito.data.generalPayment.FireApiHolder
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.fire.compare.mapper.toDomain
import com.obbelix.bimito.remote.fire.FireEndPoint
import javax.inject.Inject

/**
 * Fire insurance data from the server. The price comparison is served here; the order calls
 * go to remote/fire/FireApiService.
 */
class FireDataRepository @Inject constructor(
    private val fireEndPoint: FireEndPoint,
    private val fireApiService: FireApiHolder,
) : AbstractApiService(), FireRepository {

    override suspend fun getFirePrice(request: FirePriceRequestEns): List<FirePriceResponseEns> =
        executionWithRestResponse {
            // with(request) lets each request field be named on its own in the argument list
            // below.
            with(request) {
                // The arguments are positional and must stay in exactly the order
                // FireEndPoint.getFirePrice declares.
                fireEndPoint.getFirePrice(
                    earthSummit, buildAge, buildPrice, harz, estate, airplanFall, unit, earthquake,
                    buildType, flood, pipeExplotion, provinceID, cityID, snowRain, thingPrice, area, storm
                )
            }
        }.data.orEmpty().map { toDomain(it) }

    override suspend fun getOrderInformation(request: GetOrderInformationRequestEns): GetOrderInformationResponseEns =
        fireApiService.getOrderInformation(request)

    override suspend fun setOrderInformation(request: SetOrderInformationRequestEns): SetOrderInformationResponseEns =
        fireApiService.setOrderInformation(request)

    override suspend fun setBuildingInformation(request: BuildingInformationRequestEns): BasicResponseEns =
        fireApiService.setBuildingInformation(request)
}
