/*
 * Reads the balance from the remote API, taking no input, and returns it wrapped in a DataResult
 * with no label.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BalanceResponseEns as Balance
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class BalanceUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<Balance>() {


    override suspend fun task(): Result<Balance> {

        // Goes past the repository's own methods to its remoteDataSource, so the injected
        // repository must be a BimitoCommonDataRepository and its source a BimitoCommonApiService.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .balance()
        return Result(response)

    }
}
