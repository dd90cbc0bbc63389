package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 * Supplier use case that takes no input and wraps the zones returned by the repository in a
 * Result2.
 */
class GetZoneSitesUseCase(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase() {

    override suspend fun task() = Result2(bimitoCommonRepository.getZones())
}
