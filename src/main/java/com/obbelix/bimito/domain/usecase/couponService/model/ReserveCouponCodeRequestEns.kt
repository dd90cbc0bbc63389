/*
 * Adds the coupon code to the reservation fields; the code has no default, so callers must pass
 * it, even as null.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class ReserveCouponCodeRequestEns(
    val couponCode: String?,
    val receiptId: String? = null,
    val insureCompanyId: String? = null,
    val cartAmount: String? = null
)
