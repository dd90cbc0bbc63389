/*
 * Declares the travel-insurance remote calls: reference lists, price, checkout information,
 * creating or updating a receipt, and setting passengers. Every result is nullable, and list
 * results may also hold null entries. TravelDataRepository removes both kinds of gap before
 * anything reaches the domain, so this interface keeps the raw shape of the server's answers.
 */
package com.obbelix.bimito.data.generalPayment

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
import com.obbelix.bimito.domain.usecase.travel.payment.model.TravelCheckoutInfoResponseEns

/** The travel insurance service as the data layer sees it (implemented by TravelInsuranceApiService). */
interface TravelInsuranceApiHolder {
    /**
     * Here the list can be null, and so can any entry in it.
     */
    suspend fun getCountries(): List<CountryResponseEns?>?
    suspend fun getPassengerAge(): List<PassengerAgeResponseEns?>?
    suspend fun getRescuerCompany(): List<RescuerCompanyEns?>?
    suspend fun getTravelCheckoutInfo(requestId: String): TravelCheckoutInfoResponseEns?
    suspend fun getTravelCoversTitle(): List<CoverTitleEns?>?
    suspend fun getTravelPrice(travelPriceRequestEns: TravelPriceRequestEns): TravelPriceResponseEns?
    suspend fun getTravelTime(): List<TravelTimesResponseEns?>?
    suspend fun createUpdateTravelReceipt(params: TravelParamsRequestEns): ReceiptResponseEns?
    suspend fun setPassengers(requests: List<PassengersRequestEns>?): BasicResponseEns?
}
