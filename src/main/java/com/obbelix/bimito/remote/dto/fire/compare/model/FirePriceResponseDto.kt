/*
 * Describes one company's fire price offer as Moshi reads it from JSON, with its installment plan
 * as InstallmentDto items; the mapper turns it into FirePriceResponseEns.
 */
package com.obbelix.bimito.remote.dto.fire.compare.model

import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel
import com.squareup.moshi.Json

/**
 * Every field here is non-null, so null domain fields come only from the mapper receiving a null
 * dto.
 */
data class FirePriceResponseDto(
    @Json(name = "branch")
    val branch: Int,
    @Json(name = "companyName")
    val companyName: String,
    @Json(name = "complaint")
    val complaint: Double,
    @Json(name = "description")
    val description: String,
    @Json(name = "discountTitle")
    val discountTitle: String,
    @Json(name = "finalPrice")
    val finalPrice: Long,
    @Json(name = "icon")
    val icon: String,
    @Json(name = "id")
    val id: Int,
    @Json(name = "installment")
    val installment: List<InstallmentDto>,
    @Json(name = "installmentPrice")
    val installmentPrice: Long,
    @Json(name = "portion")
    val portion: Double,
    @Json(name = "price")
    val price: Long,
    @Json(name = "satisfaction")
    val satisfaction: Double
) : RemoteModel
