/*
 * Describes a delivery province by code, name and capital, and nests a nullable list of its
 * cities.
 */
package com.obbelix.bimito.remote.dto

data class DeliveryProvinceResponseDto(
    val id:Int,
    val code:String,
    val name:String,
    val capital:String,
    val cities:List<DeliveryCityResponseDto>?
)
