/*
 * Supplies the passenger age categories, taking no input, by asking the injected travel
 * repository.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class GetPassengerAgeUseCase @javax.inject.Inject constructor(private val travelInquiryRepository: TravelRepository) :
    SupplierUseCase<List<PassengerAgeResponseEns>>() {
    /**
     * Every call goes back to the repository, and the list is wrapped as returned in DataResult
     * without filtering or sorting.
     */
    override suspend fun task(): Result2<List<PassengerAgeResponseEns>> =
        Result2(travelInquiryRepository.getPassengerAge())
}
