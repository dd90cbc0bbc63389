/*
 * Declares the ratings route and safeApiCall, another wrapper that hands a RestResponse call to
 * executionWithRestResponse.
 */
package com.obbelix.bimito.remote.coreService.rate

import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.rate.RateResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.GET

/** Retrofit endpoint of the insurance companies' ratings. */
interface InsuranceRateEndPoint {
    /**
     * Takes no filter, so every company's rating comes back in one list.
     */
    @GET("api/insurance-companies/rates")
    suspend fun getRate(): Response<RestResponse<List<RateResponseDto>>>
}

/** Runs [apiCall] through [AbstractApiService.executionWithRestResponse]. */
suspend fun <T : Any> AbstractApiService.safeApiCall(apiCall: suspend () -> Response<RestResponse<T>>) =
    executionWithRestResponse(apiCall)
