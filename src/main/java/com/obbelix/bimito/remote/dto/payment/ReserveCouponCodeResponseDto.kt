/*
 * Carries a discount given as a percent or as an amount, a code string and a nested UsedCode, each
 * bound by Moshi to its matching JSON key.
 */
package com.obbelix.bimito.remote.dto.payment

import com.obbelix.bimito.remote.dto.ResponseModel
import com.squareup.moshi.Json as JsonName

data class ReserveCouponCodeResponseDto(
    @JsonName(name = "discountPercent")
    var discountPercent: Double? = null,
    @JsonName(name = "discountAmount")
    val discountAmount: Int? = null,
    @JsonName(name = "code")
    val code: String? = null,
    @JsonName(name = "usedCode")
    val usedCode: UsedCode? = null
) : ResponseModel
