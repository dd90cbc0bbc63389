/*
 * Describes one vehicle insurance offer read from JSON, with identity, icon, rating figures,
 * branch count, discount and gift text, plus nested lists of installments and prices.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.ResponseModel

/**
 * Every property defaults to null, so callers must null-check each one; only the installments key
 * is renamed, to vehicleInstallments.
 */
data class ThirdVehicleInsurancePriceResponseDto(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "icon")
    val icon: String? = null,
    @Json(name = "satisfaction")
    val satisfaction: Double? = null,
    @Json(name = "wealthLevel")
    val wealthLevel: Double? = null,
    @Json(name = "complaintResponseTime")
    val complaintResponseTime: Double? = null,
    @Json(name = "branchNumber")
    val branchNumber: Int? = null,
    @Json(name = "discountTitle")
    val discountTitle: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "giftTitle")
    val giftTitle: String? = null,
    @Json(name = "hasGift")
    val hasGift: Boolean? = null,
    @Json(name = "installments")
    val vehicleInstallments: List<VehicleInstallmentDto>? = null,
    @Json(name = "prices")
    val prices: List<VehicleInsurancePriceDto>? = null
) : ResponseModel
