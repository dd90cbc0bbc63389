/*
 * Describes one delivery city by ID, name and province ID, with nullable delivery times, and
 * implements BaseDto through an alias.
 */
package com.obbelix.bimito.remote.dto

import com.obbelix.bimito.remote.dto.BaseDto as inquiryEndPoint

data class DeliveryCityResponseDto(
    val id:Int,
    val name:String,
    val provinceID:Int,
    val deliveryTimeResponse: DeliveryTimeResponseDto?
): inquiryEndPoint
