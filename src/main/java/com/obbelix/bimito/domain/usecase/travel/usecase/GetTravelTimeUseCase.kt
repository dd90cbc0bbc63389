/*
 * Fetches the list of travel times without any input: task calls the travel repository once and
 * wraps the returned list in a DataResult, without sorting, filtering or mapping its entries.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.DataResult as Result2

import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.travel.model.TravelTimesResponseEns as TravelTimeResponseEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class GetTravelTimeUseCase @javax.inject.Inject constructor(private val travelInquiryRepository: TravelRepository) :
    SupplierUseCase<List<TravelTimeResponseEns>>() {
    override suspend fun task(): Result2<List<TravelTimeResponseEns>> {
        return Result2(travelInquiryRepository.getTravelTime())
    }
}
