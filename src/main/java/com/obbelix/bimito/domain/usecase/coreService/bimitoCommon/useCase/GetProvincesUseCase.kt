package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 * Parameterless use case; the province list from the repository is wrapped in Result2 without any
 * filtering or mapping.
 */
class GetProvincesUseCase(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase() {

    override suspend fun task() = Result2(bimitoCommonRepository.getProvinces())
}
