package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import app.core.base.domain.Result
import app.core.base.domain.usecase.NoInputUseCase
import app.core.base.domain.usecase.common.model.Balance
import app.core.base.domain.usecase.common.repository.CommonRepository

class BalanceUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<Balance>() {


    /**
     * Takes no input; the balance comes straight from the remote API service, so it is never read
     * from any cache the repository may keep.
     */
    override suspend fun task(): Result<Balance> {

        // Fails with ClassCastException unless the repository and its remote source are the
        // concrete Bimito types.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .balance()
        return Result(response)

    }
}
