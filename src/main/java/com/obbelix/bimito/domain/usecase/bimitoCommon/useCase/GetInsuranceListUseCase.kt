/*
 * Fetches a list through the concrete repository's getOrgInsuranceList and returns it untyped as
 * Any?, so callers must cast the result themselves.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class GetInsuranceListUseCase(private val bimitoCommmonRepository: CommonRepository):NoInputUseCase<Any?>() {
    override suspend fun task(): Result<Any?> {
        // Requires the injected repository to be a BimitoCommonDataRepository.
        val result=(bimitoCommmonRepository as BimitoCommonDataRepository).getOrgInsuranceList()
        return Result(result)
    }
}
