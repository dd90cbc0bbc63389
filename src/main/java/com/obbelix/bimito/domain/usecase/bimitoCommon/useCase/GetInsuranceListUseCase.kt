package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import app.core.base.domain.Result
import app.core.base.domain.usecase.NoInputUseCase
import app.core.base.domain.usecase.common.repository.CommonRepository

class GetInsuranceListUseCase(private val bimitoCommmonRepository: CommonRepository):NoInputUseCase<Any?>() {
    /**
     * The result is typed Any?, so callers must cast the organisation insurance list themselves.
     */
    override suspend fun task(): Result<Any?> {
        val result=(bimitoCommmonRepository as BimitoCommonDataRepository).getOrgInsuranceList()
        return Result(result)
    }
}
