package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 * Takes no argument and wraps the repository's online organisation insurance list in a Result2 as
 * returned.
 */
class GetOnlineInsuranceListUseCase(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase() {

    override suspend fun task() = Result2(bimitoCommonRepository.getOnlineOrgInsuranceList())
}
