/*
 * Declares the Retrofit routes that read the customer profile and update its fields or phone
 * number.
 */
package com.obbelix.bimito.remote.coreService.profile

import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.ProfileResponseDto
import com.obbelix.bimito.remote.dto.UpdatePhoneNumberRequestDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** Endpoints of the customer's profile. */
interface ProfileEndpoint {

    /**
     * The profile arrives wrapped in RestResponse, while both updates answer only message and
     * messageCode through BasicResponseDto.
     */
    @GET("api/profile")
    suspend fun profile(): Response<RestResponse<ProfileResponseDto>>

    /**
     * The phone number goes as a typed request DTO, unlike the free-form map in updateProfile.
     */
    @PUT("api/profile/phone-number")
    suspend fun updatePhoneNumber(@Body body: UpdatePhoneNumberRequestDto): Response<BasicResponseDto>

    /** [body] maps each profile field to its text (Map, not HashMap: Moshi has an adapter for Map only). */
    @PUT("api/profile")
    suspend fun updateProfile(@Body body: Map<String, String>): Response<BasicResponseDto>
}
