/*
 * Forwards the coupon service's validate, reserve and gift-code calls to CouponApi and returns its
 * answers unchanged, with no caching or mapping.
 */
package com.obbelix.bimito.data.couponService

import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository
import com.obbelix.bimito.remote.couponService.CouponApi
import javax.inject.Inject

/** Coupon repository over the remote coupon service. */
class CouponServiceDataRepository @Inject constructor(
    private val couponApi: CouponApi,
) : CouponServiceRepository {
    /**
     * The token is passed beside the request, not inside it, and this layer never looks at it.
     */
    override suspend fun validateCouponCode(request: ValidateCouponCodeRequest, token: String): ValidateCouponCodeResponseEns =
        couponApi.validateCouponCode(request, token)

    override suspend fun reserveCouponCode(couponCode: String, request: ReserveCouponCodeRequest): ReserveCouponCodeResponseEns =
        couponApi.reserveCouponCode(couponCode, request)

    /**
     * The arguments are passed in a different order: the repository takes the code first, but
     * CouponApi gets the receipt id first. setGiftCode("ABC", "42") calls
     * couponApi.setGiftCode("42", "ABC"). Keep this order if either signature changes.
     */
    override suspend fun setGiftCode(code: String, receiptId: String): SetGiftCodeResponseEns =
        couponApi.setGiftCode(receiptId, code)
}
