/*
 * Holds a coupon reservation result: discount as a percent or an amount, the code, and used-code
 * details, each nullable.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class ReserveCouponCodeResponseEns(
    var discountPercent: Double? = null,
    val discountAmount: Int? = null,
    val code: String? = null,
    val usedCode: UsedCodeEns? = null
)
