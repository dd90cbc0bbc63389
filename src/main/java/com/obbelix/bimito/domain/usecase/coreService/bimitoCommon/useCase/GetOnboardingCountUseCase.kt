package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnboardingCountUseCase (
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<Int>() {

    /**
     * Takes no input; the Int count comes straight from the repository with no bounds check or
     * default.
     */
    override suspend fun task(): Result2<Int> {
        return Result2(bimitoCommonRepository.getOnBoardingCount())
    }
}
