/*
 * Carries the coupon code, insurance type and usage channel to validate; every field is nullable
 * and has no default.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class ValidateCouponCodeRequest(
    val couponCode: String?,
    val insureType: Int?,
    val usageChannelId: Int?,
)
