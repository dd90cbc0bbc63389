package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import g.i.a.f.Result
import g.i.a.f.f.UseCase
import g.i.a.f.f.f.b.BimitoCommonRepository

/**
 *
 *  Implementation of [UseCase] to handle getting zone sites.
 *
 */

class GetZoneSitesUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    UseCase<Any>() {

    private val repository = bimitoCommmonRepository

    /**
     * Result is typed Any; the cast below throws ClassCastException unless the repository is
     * BimitoCommonDataRepository.
     */
    override suspend fun task(): Result<Any> {
        repository as BimitoCommonDataRepository
        val zones = repository.getZones()
        return Result(zones)
    }
}
