/*
 * Holds one delivery city with its province id and optional delivery-time details.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class DeliveryCityResponseEns constructor(
    val id : Int,
    val name : String,
    val provinceID : Int,
    val deliveryTimeResponse : DeliveryTimeResponseEns? = null
)
