/*
 * Models a company rating response decoded by Moshi, holding an overall rate, a review total and
 * four per-aspect rates, alongside the message fields that ApiResponse requires.
 */
package com.obbelix.bimito.remote.dto.rate

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.response.ApiResponse

/**
 * The rating fields are mutable vars, while message and messageCode are read-only overrides; every
 * property is nullable, so consumers must null-check each one.
 */
data class RateResponseDto(
    @Json(name = "id")
    var id: Int?,
    @Json(name = "companyName")
    var companyName: String?,
    @Json(name = "totalReviews")
    var totalReviews: Float?,
    @Json(name = "rate")
    var rate: Float?,
    @Json(name = "premiumAmountRate")
    var premiumAmountRate: Float?,
    @Json(name = "insuranceCoverageRate")
    var insuranceCoverageRate: Float?,
    @Json(name = "supportRate")
    var supportRate: Float?,
    @Json(name = "amountDamageRate")
    var amountDamageRate: Float?,
    @Json(name = "message")
    override val message: String?,
    @Json(name = "messageCode")
    override val messageCode: Int?,
) : ApiResponse
