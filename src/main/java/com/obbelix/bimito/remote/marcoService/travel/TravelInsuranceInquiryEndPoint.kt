/*
 * Declares the Retrofit calls behind a travel insurance inquiry. Five parameterless GETs load the
 * choices, and one form-encoded POST prices a chosen combination. In that POST, Retrofit writes a
 * List field as one form pair per element, so two passengers in the same age band send
 * passengerAgeIDs twice. A null rescuerId or requestId is left out of the form. Each call returns
 * the raw Response, so the caller checks the HTTP status itself.
 */
package com.obbelix.bimito.remote.marcoService.travel

import com.obbelix.bimito.remote.dto.TravelPriceResponseDto
import com.obbelix.bimito.remote.dto.travel.CountryResponseDto
import com.obbelix.bimito.remote.dto.travel.CoverTitleDto
import com.obbelix.bimito.remote.dto.travel.PassengerAgeResponseDto
import com.obbelix.bimito.remote.dto.travel.RescuerCompanyDto
import com.obbelix.bimito.remote.dto.travel.TravelTimesResponseDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Inquiry endpoints of the travel insurance service: the lists the wizard offers (countries, trip
 * lengths, age bands, rescuer companies, cover titles) and the prices of one inquiry.
 */
interface TravelInsuranceInquiryEndPoint {

    /**
     * The list calls answer with a bare JSON array, with no RestResponse envelope around it,
     * unlike the general payment calls.
     */
    @GET("api/travel-insurance/countries")
    suspend fun getCountries(): Response<List<CountryResponseDto>>

    @GET("api/travel-insurance/passenger-ages")
    suspend fun getPassengerAge(): Response<List<PassengerAgeResponseDto>>

    @GET("api/travel-insurance/rescuer-companies")
    suspend fun getRescuerCompany(): Response<List<RescuerCompanyDto>>

    @GET("api/travel-insurance/cover-titles")
    suspend fun getTravelCoversTitle(): Response<List<CoverTitleDto>>

    @GET("api/travel-insurance/travel-times")
    suspend fun getTravelTime(): Response<List<TravelTimesResponseDto>>

    /** Prices of the inquiry: one age id per passenger (repeated by count), one id per country. */
    @FormUrlEncoded
    @POST("api/travel-insurance/prices")
    suspend fun getTravelPrice(
        @Field("durationID") duration: Int,
        @Field("countryIDs") countryIDs: List<Int>,
        @Field("requestId") requestId: String?,
        @Field("passengerAgeIDs") passengerAgeIds: List<Int>,
        @Field("marketer") marketer: Boolean,
        @Field("rescuerID") rescuerId: Int?,
    ): Response<TravelPriceResponseDto>
}
