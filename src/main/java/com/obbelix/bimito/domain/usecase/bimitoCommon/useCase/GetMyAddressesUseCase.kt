/*
 * Calls getMyAddresses on the remote API with no input and returns the raw response, typed as
 * Any?, inside a DataResult without a label.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class GetMyAddressesUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<Any?>() {

    override suspend fun task(): Result<Any?> {
        // Needs the injected repository to be a BimitoCommonDataRepository whose remoteDataSource
        // is a BimitoCommonApiService; otherwise the cast throws ClassCastException.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .getMyAddresses()
        return Result(response)
    }
}
