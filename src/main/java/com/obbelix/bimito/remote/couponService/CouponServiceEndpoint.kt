/*
 * Declares the Retrofit routes that check and reserve coupon codes; both answers are unwrapped
 * DTOs rather than RestResponse.
 */
package com.obbelix.bimito.remote.couponService

import com.obbelix.bimito.remote.dto.ValidateCouponCodeResponseDto
import com.obbelix.bimito.remote.dto.payment.ReserveCouponCodeResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit endpoints of the coupon service (validate a code, reserve it for a receipt). */
interface CouponServiceEndpoint {

    /**
     * A null couponCode makes Retrofit throw before sending, because path values must not be null;
     * null query values are simply left out.
     */
    @GET("api/coupon/codes/{couponCode}/validate")
    suspend fun validate(
        @Path("couponCode") couponCode: String?,
        @Query("insureType") insureType: Int?,
        @Query("usageChannelId") usageChannelId: Int?,
    ): Response<ValidateCouponCodeResponseDto>

    /**
     * The value named authToken fills the {code} path segment.
     */
    @POST("api/coupon/codes/{code}/reserve")
    suspend fun reserveCoupon(
        @Path("code") authToken: String,
        @Body body: Map<String, String?>,
    ): Response<ReserveCouponCodeResponseDto>
}
