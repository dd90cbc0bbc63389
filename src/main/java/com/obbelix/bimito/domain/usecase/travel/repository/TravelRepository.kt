/*
 * Declares the suspend calls the travel use cases rely on. It covers reference lists (trip
 * durations, cover titles, passenger ages, countries, rescuer companies), a price quote, receipt
 * creation or update, and passenger submission. The shown use cases receive an implementation
 * through constructor injection and each forwards to one of these calls.
 */
package com.obbelix.bimito.domain.usecase.travel.repository

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.PassengersRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.TravelParamsRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.CountryResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.CoverTitleEns
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.RescuerCompanyEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelTimesResponseEns

interface TravelRepository {

    suspend fun getTravelTime(): List<TravelTimesResponseEns>

    suspend fun getTravelCoversTitle(): List<CoverTitleEns>

    /**
     * Takes the quote parameters and returns a single price response rather than a list.
     */
    suspend fun getTravelPrice(travelPriceRequestEns: TravelPriceRequestEns): TravelPriceResponseEns

    /**
     * One operation serves both creating and updating a receipt and returns the resulting receipt
     * response.
     */
    suspend fun createUpdateTravelReceipt(travelParamsRequestEns: TravelParamsRequestEns): ReceiptResponseEns

    /**
     * Sends the whole passenger list in one call and gets back only a basic response, not the
     * stored passengers.
     */
    suspend fun setPassengers(passengers: List<PassengersRequestEns>): BasicResponseEns

    suspend fun getPassengerAge(): List<PassengerAgeResponseEns>

    suspend fun getCountries(): List<CountryResponseEns>

    suspend fun getRescuerCompany(): List<RescuerCompanyEns>
}
