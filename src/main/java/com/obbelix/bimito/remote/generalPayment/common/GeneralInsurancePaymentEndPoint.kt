/*
 * Declares the Retrofit calls of the general payment flow for one receipt, plus the Moshi models
 * their answers are read into. getIpg lists the receipt's gateways, and getPaymentPrice prices the
 * receipt for a chosen gateway with wallet, gift code and discount options; both answers arrive
 * inside a RestResponse whose result holds the DTO. sendLinkPaymentBazaryab posts a JSON string
 * the caller has already built and gets back a bare BasicResponseDto.
 */
package com.obbelix.bimito.remote.generalPayment.common

import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import com.squareup.moshi.Json
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit endpoints of the general payment (gateways, price to pay, payment link). */
interface GeneralInsurancePaymentEndPoint {

    /**
     * receiptID is nullable but fills a path segment, and Retrofit rejects a null path value
     * before any request is sent.
     */
    @GET("api/general-payment/receipts/{receiptID}/ipgs")
    suspend fun getIpg(@Path("receiptID") receiptID: String?): Response<RestResponse<List<GeneralIpgDto>>>

    /**
     * Retrofit leaves out a query whose value is null, so a null gateway type, gift code or
     * discount drops that parameter, while useWallet and source are sent on every call.
     */
    @GET("api/general-payment/receipts/{receiptID}/price")
    suspend fun getPaymentPrice(
        @Path("receiptID") receiptID: String?,
        @Query("ipgType") type: String?,
        @Query("useWallet") useWallet: Boolean,
        @Query("giftCode") couponCode: String?,
        @Query("discount") addBonTPlus: String?,
        @Query("source") source: Int,
    ): Response<RestResponse<GeneralPaymentPriceDto>>

    /** [body] is the JSON text {"phoneNumber","receiptID","useWallet"}. */
    @POST("api/general-payment/send-link")
    suspend fun sendLinkPaymentBazaryab(@Body body: String): Response<BasicResponseDto>
}

/** A gateway of [GeneralInsurancePaymentEndPoint.getIpg]. */
data class GeneralIpgDto(
    @Json(name = "type") val type: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "icon") val icon: String?,
)

/** The price of [GeneralInsurancePaymentEndPoint.getPaymentPrice]. */
data class GeneralPaymentPriceDto(
    @Json(name = "durationTitle") val durationTitle: String?,
    @Json(name = "amount") val amount: Long?,
    @Json(name = "expressAmount") val expressAmount: Long?,
    @Json(name = "shippingCost") val shippingCost: Long?,
    @Json(name = "price") val price: Long?,
    @Json(name = "totalPenalty") val totalPenalty: Long?,
    @Json(name = "discountAmount") val discountAmount: Long?,
    @Json(name = "balance") val balance: Long?,
    @Json(name = "giftAmount") val giftAmount: Long?,
    @Json(name = "installmentAmount") val installmentAmount: Long?,
    @Json(name = "accessoryAmount") val accessoryAmount: Long?,
    @Json(name = "giftCode") val giftCode: String?,
)
