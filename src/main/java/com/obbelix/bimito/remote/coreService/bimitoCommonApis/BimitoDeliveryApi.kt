/*
 * Declares the Retrofit routes of the delivery service; its answers are wrapped in
 * RestShippingResponse instead of the RestResponse used by the other services.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.remote.dto.DeliveryDayDto
import com.obbelix.bimito.remote.dto.InitialShippingRequestDto
import com.obbelix.bimito.remote.dto.InitialShippingResponseDto
import com.obbelix.bimito.remote.dto.ReserveShippingResponseDto
import com.obbelix.bimito.remote.response.RestShippingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Endpoints of the delivery service: reserved shipment, new shipment, delivery days and times. */
interface BimitoDeliveryApi {

    /**
     * Reads a shipment that is already reserved, keyed by its shipment order id in the path.
     */
    @GET("api/delivery/shipments/{shipmentOrderId}")
    suspend fun getReserveShipping(@Path("shipmentOrderId") shipmentOrderId: Long): Response<RestShippingResponse<ReserveShippingResponseDto>>

    @POST("api/delivery/shipments")
    suspend fun initialShipping(@Body body: InitialShippingRequestDto): Response<RestShippingResponse<InitialShippingResponseDto>>

    /**
     * Uses POST with a string map body, serialized as a JSON object, even though the call only
     * reads delivery times.
     */
    @POST("api/delivery/times")
    suspend fun getDeliveryTimes(@Body body: Map<String, String>): Response<RestShippingResponse<List<DeliveryDayDto>>>
}
