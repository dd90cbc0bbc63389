/*
 * Loads the zones through the concrete data repository and returns them wrapped in a DataResult of
 * Any, taking no input.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 *
 *  Implementation of [UseCase] to handle getting zone sites.
 *
 */

class GetZoneSitesUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    UseCase<Any>() {

    private val repository = bimitoCommmonRepository

    override suspend fun task(): Result<Any> {
        // Throws ClassCastException unless the injected repository is the data-layer
        // implementation.
        repository as BimitoCommonDataRepository
        val zones = repository.getZones()
        return Result(zones)
    }
}
