/*
 * Supplies the rescuer company list, taking no input, through the injected travel repository.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.travel.model.RescuerCompanyEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class GetRescuerCompanyUseCase @javax.inject.Inject constructor(private val travelInquiryRepository: TravelRepository) :
    SupplierUseCase<List<RescuerCompanyEns>>() {
    /**
     * No caching or reshaping happens here: each run fetches afresh and wraps the list in
     * DataResult.
     */
    override suspend fun task(): Result2<List<RescuerCompanyEns>> =
        Result2(travelInquiryRepository.getRescuerCompany())
}
