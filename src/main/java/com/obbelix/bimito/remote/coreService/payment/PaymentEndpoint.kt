/*
 * Declares the older payment flow's Retrofit routes, the PaymentService contract the use cases
 * call, and two helper extensions on AbstractApiService. Each extension takes a Retrofit call that
 * produces a RestResponse and runs it through executionWithRestResponse, yielding a Result of the
 * payload. getPaymentPrice sends all its inputs as query parameters, and Retrofit drops any whose
 * value is null, such as a missing giftCode or phone.
 */
package com.obbelix.bimito.remote.coreService.payment

import com.obbelix.bimito.domain.usecase.payment.usecase.BazaryabLinkRequest
import com.obbelix.bimito.domain.usecase.payment.usecase.IpgGateway
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentPriceInfo
import com.obbelix.bimito.presentation.insurances.common.payment.payment.BazaryabLinkResult
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.generalPayment.common.GeneralIpgDto
import com.obbelix.bimito.remote.generalPayment.common.GeneralPaymentPriceDto
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.remote.response.Result
import com.squareup.moshi.Json
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit endpoints of the older payment flow: a receipt's gateways, its price to pay, a payment link. */
interface PaymentEndpoint {
    /**
     * The Kotlin parameter insureId fills the {receiptID} path segment, so "1234" gives
     * api/general-payment/receipts/1234/ipgs.
     */
    @GET("api/general-payment/receipts/{receiptID}/ipgs")
    suspend fun getIpg(@Path("receiptID") insureId: String): Response<RestResponse<List<GeneralIpgDto>>>

    /** The receipt goes in the query: Retrofit takes no @Path after a @Query, and the caller's order puts it third. */
    @GET("api/payment/price")
    suspend fun getPaymentPrice(
        @Query("ipgType") ipgType: String?,
        @Query("useWallet") useWallet: Boolean,
        @Query("receiptID") insureID: String,
        @Query("giftCode") giftCode: String?,
        @Query("phone") phone: String?,
        @Query("source") source: Int,
    ): Response<RestResponse<GeneralPaymentPriceDto>>

    /** [body] is the JSON text {"phoneNumber","receiptID","useWallet"}. */
    @POST("api/general-payment/send-link")
    suspend fun sendLinkPaymentBazaryab(@Body body: String): Response<RestResponse<BazaryabLinkDto>>
}

/** The payment link of [PaymentEndpoint.sendLinkPaymentBazaryab]. */
data class BazaryabLinkDto(@Json(name = "link") val link: String?)

/** The older payment service as the use cases call it ([PaymentApiService]). */
interface PaymentService {
    /**
     * Every method here may return null, so callers must handle a missing result.
     */
    suspend fun getIpg(insureId: String): List<IpgGateway>?
    suspend fun getPaymentPrice(ipgCode: String?, isSandbox: Boolean, amount: String, currency: String?, description: String?): PaymentPriceInfo?
    suspend fun sendLinkPaymentBazaryab(ipgCode: String?, isSandbox: Boolean, description: String?): BazaryabLinkResult?
}

/** Runs a REST call, throwing its error; same as [AbstractApiService.executionWithRestResponse]. */
suspend fun <T : Any> AbstractApiService.invokeSuspend(call: suspend () -> Response<RestResponse<T>>): Result<T> =
    executionWithRestResponse(call)

/**
 * Identical to invokeSuspend: both delegate to executionWithRestResponse, so they behave the same.
 */
suspend fun <T : Any> AbstractApiService.invokeApi(call: suspend () -> Response<RestResponse<T>>): Result<T> =
    executionWithRestResponse(call)
