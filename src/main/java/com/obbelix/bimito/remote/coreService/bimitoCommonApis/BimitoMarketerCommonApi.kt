/*
 * Declares the Retrofit route for the seller-facing banners.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.remote.dto.BannerDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/** Endpoints of the common service for sellers (marketers). */
interface BimitoMarketerCommonApi {

    /**
     * Mirrors BimitoCommonApi.getBanners on the marketer path, and the caller supplies the
     * Authorization header value.
     */
    @GET("api/marketer/banners")
    suspend fun getMarketerBanners(@Header("Authorization") authorization: String): Response<RestResponse<List<BannerDto>>>
}
