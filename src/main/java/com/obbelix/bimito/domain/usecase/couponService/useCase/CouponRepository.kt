/*
 * Defines the coupon store as a suspend get/set pair. The setter accepts null, and the getter may
 * return null, as may the code inside a CouponCode.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase

/** A coupon code validated earlier and kept for the payment. */
data class CouponCode(val code: String?)

/** Keeps the coupon code validated last, for the payment to apply. */
interface CouponRepository {
    suspend fun getValidateCouponCode(): CouponCode?
    suspend fun setValidateCouponCode(code: CouponCode?)
}
