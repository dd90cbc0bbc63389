/*
 * Fetches the organisation insurance list from the concrete data repository and wraps it, typed
 * only as Any, in a DataResult; no input is taken.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnlineInsuranceListUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    UseCase<Any>() {

    private val repository = bimitoCommmonRepository

    override suspend fun task(): Result<Any> {
        // The cast makes the data-repository method reachable; a different repository
        // implementation fails here with ClassCastException.
        repository as BimitoCommonDataRepository
        val getOrgInsuranceListOnlineDataSource = repository.getOrgInsuranceListOnlineDataSource()
        return Result(getOrgInsuranceListOnlineDataSource)
    }
}
