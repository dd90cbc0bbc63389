/*
 * Supplies the country list, taking no input, by delegating to the injected travel repository.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.travel.model.CountryResponseEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class GetCountriesUseCase @javax.inject.Inject constructor(private val travelInquiryRepository: TravelRepository) :
    SupplierUseCase<List<CountryResponseEns>>() {
    /**
     * Each run calls the repository again, with nothing cached here, and wraps the returned list
     * unchanged in DataResult.
     */
    override suspend fun task(): Result2<List<CountryResponseEns>> =
        Result2(travelInquiryRepository.getCountries())
}
