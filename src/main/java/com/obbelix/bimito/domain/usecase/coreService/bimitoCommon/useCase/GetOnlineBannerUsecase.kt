package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 * Supplier use case with no input; wraps whatever the repository's online banner call returns in a
 * Result2.
 */
class GetOnlineBannerUsecase(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase() {

    override suspend fun task() = Result2(bimitoCommonRepository.getBannerOnlineDataSource())
}
