/*
 * Declares the domain-facing coupon contract, returning domain models; CouponServiceEndpoint holds
 * the matching validate and reserve routes.
 */
package com.obbelix.bimito.remote.couponService

import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeResponseEns

/** Remote side of the coupon service: validate, reserve and gift (referral) codes. */
interface CouponApi {
    /**
     * Unlike the other two calls, this one takes the caller's token explicitly.
     */
    suspend fun reserveCouponCode(authToken: String, request: ReserveCouponCodeRequest): ReserveCouponCodeResponseEns
    /**
     * Keyed by user id, unlike BimitoCommonApi.setGiftCode, which is keyed by receipt.
     */
    suspend fun setGiftCode(userID: String, giftCode: String): SetGiftCodeResponseEns
    suspend fun validateCouponCode(request: ValidateCouponCodeRequest, channel: String): ValidateCouponCodeResponseEns
}
