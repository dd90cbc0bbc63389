package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import app.core.base.domain.Result
import app.core.base.domain.usecase.NoInputUseCase
import app.core.base.domain.usecase.common.model.AppVersion
import app.core.base.domain.usecase.common.repository.CommonRepository

class AppVersionUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<AppVersion>() {

    override suspend fun task(): Result<AppVersion> {
        // Both casts must hold or this throws ClassCastException; the version is fetched from the
        // remote source directly, skipping the repository layer.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .appVersion()
        return Result(response)

    }
}
