/*
 * Holds one company's rating breakdown as returned by the server, along with the server's message
 * and code.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.response.ApiResponse as MessageDto

/**
 * Each property is nullable and named by its Json key, so an absent key leaves null; message and
 * messageCode fulfil the ApiResponse contract.
 */
data class RateResponseDto(
    @h_2(name = "id")
    var id: Int?,
    @h_2(name = "companyName")
    var companyName: String?,
    @h_2(name = "totalReviews")
    var totalReviews: Float?,
    @h_2(name = "rate")
    var rate: Float?,
    @h_2(name = "premiumAmountRate")
    var premiumAmountRate: Float?,
    @h_2(name = "insuranceCoverageRate")
    var insuranceCoverageRate: Float?,
    @h_2(name = "supportRate")
    var supportRate: Float?,
    @h_2(name = "amountDamageRate")
    var amountDamageRate: Float?,
    @h_2(name = "message")
    override val message: String?,
    @h_2(name = "messageCode")
    override val messageCode: Int?
):MessageDto
