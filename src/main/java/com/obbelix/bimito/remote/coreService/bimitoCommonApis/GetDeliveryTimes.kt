/*
 * Turns a delivery-times query into a string map with exactly three entries.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns

fun getDeliveryTimesRequest(
    ens: GetDeliveryTimesRequestEns,
    ): HashMap<String, String> {
    val params = HashMap<String, String>()
    params["cityId"] = ens.cityId.toString()
    params["insuranceType"] = ens.insuranceType.toString()
    // orEmpty sends "" when requestTime is null, so this key is always present.
    params["requestTime"] = ens.requestTime.orEmpty()
    return params
}
