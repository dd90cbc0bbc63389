package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import g.i.a.f.Result
import g.i.a.f.f.UseCase
import g.i.a.f.f.f.b.BimitoCommonRepository

/**
 * Loads the organisation insurance list online; the result is typed Any, so callers must know the
 * shape.
 */
class GetOnlineInsuranceListUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    UseCase<Any>() {

    private val repository = bimitoCommmonRepository

    override suspend fun task(): Result<Any> {
        // Cast needed for the data-layer call below; a repository that is not
        // BimitoCommonDataRepository fails with ClassCastException.
        repository as BimitoCommonDataRepository
        val getOrgInsuranceListOnlineDataSource = repository.getOrgInsuranceListOnlineDataSource()
        return Result(getOrgInsuranceListOnlineDataSource)
    }
}
