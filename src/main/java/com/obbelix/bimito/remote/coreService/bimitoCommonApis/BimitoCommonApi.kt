/*
 * Declares the Retrofit routes shared by customer screens. Each route answers either a
 * RestResponse with a typed payload or, for actions that return nothing, a BasicResponseDto
 * holding only message and messageCode. Every call yields Retrofit's Response, so a non-2xx status
 * is left for the caller to inspect rather than thrown, and only transport failures throw.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.remote.dto.AddressResponseDto
import com.obbelix.bimito.remote.dto.AppVersionResponseDto
import com.obbelix.bimito.remote.dto.BannerDto
import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.DeliveryProvinceResponseDto
import com.obbelix.bimito.remote.dto.InsuranceListResponseDto
import com.obbelix.bimito.remote.dto.ProvinceResponseDto
import com.obbelix.bimito.remote.dto.ReceiverInfoResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import com.obbelix.bimito.remote.dto.payment.SetGiftCodeResponseDto
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Endpoints of the common service: app version, devices, banners, zones, addresses, receiver. */
interface BimitoCommonApi {

    @GET("api/common/app-version")
    suspend fun appVersion(): Response<RestResponse<AppVersionResponseDto>>

    /**
     * The device details arrive prebuilt as a raw RequestBody, so the content type is whatever the
     * caller set on it.
     */
    @POST("api/common/devices")
    suspend fun addUpdateDevice(@Body body: RequestBody): Response<BasicResponseDto>

    /**
     * This is the only route here that takes the Authorization value as a parameter, so the caller
     * must supply it.
     */
    @GET("api/common/banners")
    suspend fun getBanners(@Header("Authorization") authorization: String): Response<RestResponse<List<BannerDto>>>

    @GET("api/common/zones")
    suspend fun getZones(): Response<RestResponse<List<ProvinceResponseDto>>>

    /**
     * The Map body is serialized as a flat JSON object of string values, and the answer carries
     * the saved address.
     */
    @POST("api/common/addresses")
    suspend fun addNewAddress(@Body body: Map<String, String>): Response<RestResponse<AddressResponseDto>>

    /**
     * addressId is written into the path, so 42 gives api/common/addresses/42.
     */
    @DELETE("api/common/addresses/{addressId}")
    suspend fun removeAddress(@Path("addressId") addressId: Long): Response<BasicResponseDto>

    @GET("api/common/users/{userId}/addresses")
    suspend fun getMyAddresses(@Path("userId") userId: Long): Response<RestResponse<List<AddressResponseDto>>>

    /**
     * Lists addresses by order rather than by user, unlike getMyAddresses.
     */
    @GET("api/common/orders/{orderId}/delivery-addresses")
    suspend fun getDeliveryAddresses(@Path("orderId") orderId: Long): Response<RestResponse<List<AddressResponseDto>>>

    @GET("api/common/receipts/{receiptId}/receiver")
    suspend fun getReceiverInfo(@Path("receiptId") receiptId: Long): Response<RestResponse<ReceiverInfoResponseDto>>

    @POST("api/common/receiver")
    suspend fun setReceiverInfo(@Body body: Map<String, String>): Response<BasicResponseDto>

    @GET("api/common/orders/{orderId}/delivery-zones")
    suspend fun getDeliveryZones(@Path("orderId") orderId: Long): Response<RestResponse<List<DeliveryProvinceResponseDto>>>

    /**
     * List items are nullable here, unlike the other list routes in this interface.
     */
    @GET("api/common/insurance-orgs")
    suspend fun getOrgInsuranceList(): Response<RestResponse<List<InsuranceListResponseDto?>>>

    /** Sets a gift (referral) code on a receipt. */
    @POST("api/common/receipts/{receiptID}/gift-code/{code}")
    suspend fun setGiftCode(
        @Path("receiptID") receiptID: String,
        @Path("code") code: String,
        @retrofit2.http.Query("usageChannelId") usageChannelId: String,
    ): Response<RestResponse<SetGiftCodeResponseDto>>
}
