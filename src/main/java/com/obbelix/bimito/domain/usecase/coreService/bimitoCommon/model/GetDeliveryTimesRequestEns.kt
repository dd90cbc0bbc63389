/*
 * Asks for delivery times by city and insurance type; only cityId can be reassigned.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class GetDeliveryTimesRequestEns(
    var cityId: Int,
    val insuranceType: Int,
    val requestTime: String?
    )
