/*
 * Reads a fire receipt's checkout data over Retrofit.
 */
package com.obbelix.bimito.remote.fire

import com.obbelix.bimito.remote.dto.fire.payment.model.FireCheckoutInfoResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Retrofit endpoint of the fire pre-invoice: the order and offer of a receipt. */
interface FirePaymentEndPoint {

    /**
     * receiptID is sent here as a String query value, though FireEndPoint.getOrderInformation
     * takes it as a Long.
     */
    @GET("api/fire-insurance/orders/checkout")
    suspend fun getFireCheckoutInfo(@Query("receiptID") receiptID: String): Response<RestResponse<FireCheckoutInfoResponseDto>>
}
