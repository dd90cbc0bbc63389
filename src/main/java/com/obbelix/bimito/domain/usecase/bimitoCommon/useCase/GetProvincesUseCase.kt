/*
 * Loads the provinces through the concrete data repository and returns them wrapped in a
 * DataResult of Any.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 *
 *  Implementation of [UseCase] to handle getting app provinces.
 *
 */

class GetProvincesUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    UseCase<Any>() {

    private val repository = bimitoCommmonRepository

    override suspend fun task(): Result<Any> {
        // Callers must supply a BimitoCommonDataRepository, since this cast throws
        // ClassCastException for any other implementation.
        repository as BimitoCommonDataRepository
        val provinces = repository.getProvinces()
        return Result(provinces)
    }
}
