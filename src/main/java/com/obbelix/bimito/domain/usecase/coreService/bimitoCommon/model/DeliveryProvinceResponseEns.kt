/*
 * Holds a province, its code and capital, and all its delivery cities.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class DeliveryProvinceResponseEns(
    val id : Int,
    val code: String,
    val name: String,
    val capital: String,
    val cities: List<DeliveryCityResponseEns>
)
