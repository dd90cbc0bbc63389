package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns
import pg.BimitoDeliveryApi

/**
 * All three keys are always present; requestTime is passed on unchanged.
 */
suspend fun getDeliveryTimes(
    ens: GetDeliveryTimesRequestEns,
    shippingEndpoint: BimitoDeliveryApi,
    ): Any? {
    val params = HashMap<String, String>()
    // The ids are sent as their toString text.
    params["cityId"] = ens.cityId.toString()
    params["insuranceType"] = ens.insuranceType.toString()
    params["requestTime"] = ens.requestTime
    return shippingEndpoint.getDeliveryTimes(params)
}
