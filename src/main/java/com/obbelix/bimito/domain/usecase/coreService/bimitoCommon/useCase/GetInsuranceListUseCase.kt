/*
 * Takes no input and returns whatever BimitoCommonRepository.getOrgInsuranceList yields, wrapped
 * in DataResult, aliased Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetInsuranceListUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<Any?>() {

    /**
     * The payload is typed Any?, so callers must check or cast it before use.
     */
    override suspend fun task(): Result2<Any?> {
        return Result2(bimitoCommonRepository.getOrgInsuranceList())
    }
}
