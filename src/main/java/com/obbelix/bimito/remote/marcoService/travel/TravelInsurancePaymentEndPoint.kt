/*
 * Declares two GET calls that read a travel receipt's checkout details and its order information.
 * Each answer is wrapped in a RestResponse whose result holds the DTO.
 */
package com.obbelix.bimito.remote.marcoService.travel

import com.obbelix.bimito.remote.dto.travel.TravelOrderInfoResponseDto
import com.obbelix.bimito.remote.dto.travel.payment.model.TravelCheckoutInfoResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** Payment endpoints of the travel insurance service: what a receipt costs and covers. */
interface TravelInsurancePaymentEndPoint {

    /**
     * Both calls take a non-null id for the receipts path segment, so neither call can be made
     * without one.
     */
    @GET("api/travel-insurance/receipts/{requestId}/checkout")
    suspend fun getTravelCheckoutInfo(@Path("requestId") requestId: String): Response<RestResponse<TravelCheckoutInfoResponseDto>>

    @GET("api/travel-insurance/receipts/{receiptId}/order-info")
    suspend fun getTravelOrderInfo(@Path("receiptId") receiptId: String): Response<RestResponse<TravelOrderInfoResponseDto>>
}
