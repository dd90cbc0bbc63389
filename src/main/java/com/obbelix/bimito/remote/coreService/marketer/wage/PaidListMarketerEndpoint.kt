package com.obbelix.bimito.remote.coreService.marketer.wage

import com.obbelix.bimito.remote.dto.marketer.PaidListMarketerResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Marketer wage endpoint: the deposits paid to the marketer in a date range. */
interface PaidListMarketerEndpoint {

    /** [body] is JSON {"startDate": "1403-01-01", "endDate": "1403-01-31"} (Persian dates). */
    @POST("api/marketer/paid-list")
    suspend fun paidList(@Body body: RequestBody): Response<RestResponse<PaidListMarketerResponseDto>>
}
