/*
 * Supplies the list of travel cover titles without any input: task asks the injected travel
 * repository for them once and returns its answer unchanged, wrapped in a DataResult, with no
 * mapping or filtering.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.travel.model.CoverTitleEns as TravelTitleResponseEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

import com.obbelix.bimito.domain.DataResult as Result2

class GetTravelCoversTitleUseCase @javax.inject.Inject constructor(private val travelInquiryRepository: TravelRepository) :
    SupplierUseCase<List<TravelTitleResponseEns>>() {
    override suspend fun task(): Result2<List<TravelTitleResponseEns>> {
        return Result2(travelInquiryRepository.getTravelCoversTitle())
    }
}
