/*
 * Supplies the online insurance list with no input: the injected repository returns the list, and
 * task wraps it in DataResult for the SupplierUseCase base.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnlineInsuranceListUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<List<InsuranceListResponseEns>>() {

    /**
     * The list goes from getOnlineOrgInsuranceList into the wrapper unchanged, so an empty list
     * stays empty.
     */
    override suspend fun task() = Result2(bimitoCommonRepository.getOnlineOrgInsuranceList())
}
