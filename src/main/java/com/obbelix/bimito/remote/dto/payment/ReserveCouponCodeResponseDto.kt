package com.obbelix.bimito.remote.dto.payment

import com.obbelix.bimito.remote.dto.ResponseModel
import com.squareup.moshi.Json as JsonName

/**
 * Response to reserving a coupon code. Every field defaults to null, so a key absent from the
 * payload leaves its property null.
 */
data class ReserveCouponCodeResponseDto(
    @field:JsonName(name = "discountPercent")
    var discountPercent: Double? = null,
    @field:JsonName(name = "discountAmount")
    val discountAmount: Int? = null,
    @field:JsonName(name = "code")
    val code: String? = null,
    @field:JsonName(name = "usedCode")
    val usedCode: UsedCode? = null
) : ResponseModel
