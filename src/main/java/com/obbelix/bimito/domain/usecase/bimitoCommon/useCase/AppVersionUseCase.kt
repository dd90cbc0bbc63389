/*
 * Fetches the app version record from the remote API with no input and wraps it in a DataResult
 * without a label.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AppVersionResponseEns as AppVersion
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class AppVersionUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<AppVersion>() {

    override suspend fun task(): Result<AppVersion> {
        // The repository is reached through two downcasts, so any other CommonRepository or remote
        // source implementation makes this line throw ClassCastException before the call runs.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .appVersion()
        return Result(response)

    }
}
