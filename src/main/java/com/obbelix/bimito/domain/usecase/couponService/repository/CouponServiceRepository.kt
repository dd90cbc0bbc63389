/*
 * Declares the coupon operations the coupon use cases call: validating a code with a
 * caller-supplied token, reserving a code against a request, and setting a gift code on a receipt.
 */
package com.obbelix.bimito.domain.usecase.couponService.repository

import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeResponseEns

interface CouponServiceRepository {
    suspend fun validateCouponCode(
        request: ValidateCouponCodeRequest,
        token: String
    ): ValidateCouponCodeResponseEns

    /**
     * The coupon code is passed apart from the request, which carries receiptId, insureCompanyId
     * and cartAmount.
     */
    suspend fun reserveCouponCode(
        couponCode: String,
        request: ReserveCouponCodeRequest
    ): ReserveCouponCodeResponseEns

    suspend fun setGiftCode(code: String, receiptId: String): SetGiftCodeResponseEns
}
