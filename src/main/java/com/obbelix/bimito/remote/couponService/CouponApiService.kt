/*
 * Implements CouponApi over two endpoints: CouponServiceEndpoint reserves and validates coupon
 * codes, and BimitoCommonApi applies a gift code. Each method runs its network call inside an
 * AbstractApiService wrapper, either executionWithResponse or executionWithRestResponse. It then
 * copies the fields of data into a domain response using safe calls, so when data is missing the
 * response holds nulls instead of the method throwing.
 */
package com.obbelix.bimito.remote.couponService

import com.obbelix.bimito.remote.coreService.bimitoCommonApis.BimitoCommonApi
import com.obbelix.bimito.domain.usecase.couponService.model.PrefixEns
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.couponService.CouponApi
import com.obbelix.bimito.remote.couponService.CouponServiceEndpoint

class CouponApiService @javax.inject.Inject constructor(
    private val bimitoCommonEndpoint: BimitoCommonApi,
    private val couponServiceEndpoint: CouponServiceEndpoint
) : AbstractApiService(), CouponApi {
    /**
     * Sends the request fields as a map body together with authToken. The usageChannelId in that
     * body is always "-2" rather than a value taken from the request.
     */
    override suspend fun reserveCouponCode(authToken : String, request: ReserveCouponCodeRequest): ReserveCouponCodeResponseEns {
        val result = executionWithResponse {
            couponServiceEndpoint.reserveCoupon(
                authToken = authToken,
                hashMapOf(
                    "receiptId" to request.receiptId,
                    "insureCompanyId" to request.insureCompanyId,
                    "cartAmount" to request.cartAmount,
                    "usageChannelId" to "-2"
                )
            )
        }

        return ReserveCouponCodeResponseEns(
            result.data?.discountPercent,
            result.data?.discountAmount,
            result.data?.code
        )
    }

    override suspend fun setGiftCode(userID: String, giftCode: String): SetGiftCodeResponseEns {
        val result = executionWithRestResponse{
            // userID is passed as the receiptID argument, and "-2" fills the third, positional
            // argument.
            bimitoCommonEndpoint.setGiftCode(
                receiptID = userID,
                code = giftCode,
                "-2"
            )
        }

        // Fields are passed by position, so discount and discountPercent must stay in the order
        // that the SetGiftCodeResponseEns constructor declares them.
        return SetGiftCodeResponseEns(
            result.data?.discount,
            result.data?.discountPercent
        )
    }

    override suspend fun validateCouponCode(request: ValidateCouponCodeRequest, channel: String): ValidateCouponCodeResponseEns {
        val result = executionWithResponse{
            couponServiceEndpoint.validate(
                couponCode = request.couponCode,
                insureType = request.insureType,
                usageChannelId = request.usageChannelId
            )
        }

        return ValidateCouponCodeResponseEns(
            result.data?.prefixDto.let {
                PrefixEns(
                    prefix = it?.prefix
                )
            },
            result.data?.code,
            result.data?.discountPercent,
            result.data?.discount,
            result.data?.minCart,
            result.data?.insureCompanyId
        )
    }
}
