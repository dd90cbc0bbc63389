package com.obbelix.bimito.remote.coreService.marketingService

import com.obbelix.bimito.remote.dto.FaqResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** Endpoints of the marketing service (content pages such as the FAQ). */
interface MarketingServiceEndpoint {

    /** The FAQ page of the category [tag]; Retrofit refuses a null tag, so that call fails. */
    @GET("api/marketing/faqs/{tag}")
    suspend fun getFrequentlyAskedQuestions(@Path("tag") tag: String?): Response<FaqResponseDto>
}
