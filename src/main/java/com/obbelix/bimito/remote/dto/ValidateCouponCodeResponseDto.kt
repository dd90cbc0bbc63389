/*
 * Holds a coupon validation reply parsed by Moshi; each field defaults to null, so a missing key
 * leaves it null.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

/**
 * The JSON key discountAmount fills discount, and prefix fills prefixDto.
 */
data class ValidateCouponCodeResponseDto(
    @h_2(name = "prefix") val prefixDto: PrefixDto? = null,
    @h_2(name = "code") val code: String? = null,
    @h_2(name = "discountPercent") val discountPercent: Double? = null,
    @h_2(name = "discountAmount") val discount: Long? = null,
    @h_2(name = "minCart") val minCart: Int? = null,
    @h_2(name = "insureCompanyId") val insureCompanyId: List<Int>? = null,
) : RemoteModel
