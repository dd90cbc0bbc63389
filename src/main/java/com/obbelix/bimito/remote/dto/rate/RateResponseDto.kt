package com.obbelix.bimito.remote.dto.rate

import com.squareup.moshi.Json
import model.ApiResponse

/**
 * Every field is nullable so Moshi can still parse a reply that carries only message and
 * messageCode. Those two fields satisfy ApiResponse.
 */
data class RateResponseDto(
    @field:Json(name = "id")
    var id: Int?,
    @field:Json(name = "companyName")
    var companyName: String?,
    @field:Json(name = "totalReviews")
    var totalReviews: Float?,
    @field:Json(name = "rate")
    var rate: Float?,
    @field:Json(name = "premiumAmountRate")
    var premiumAmountRate: Float?,
    @field:Json(name = "insuranceCoverageRate")
    var insuranceCoverageRate: Float?,
    @field:Json(name = "supportRate")
    var supportRate: Float?,
    @field:Json(name = "amountDamageRate")
    var amountDamageRate: Float?,
    @field:Json(name = "message")
    override val message: String?,
    @field:Json(name = "messageCode")
    override val messageCode: Int?,
) : ApiResponse
