/*
 * Carries the receipt, insurer and cart amount for a coupon reservation, each nullable.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class ReserveCouponCodeRequest(
    val receiptId: String? = null,
    val insureCompanyId: String? = null,
    val cartAmount: String? = null
)
