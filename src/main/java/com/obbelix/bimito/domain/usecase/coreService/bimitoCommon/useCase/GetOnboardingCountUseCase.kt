/*
 * Takes no input and returns the Int from BimitoCommonRepository.getOnBoardingCount wrapped in
 * DataResult, aliased Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnboardingCountUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<Int>() {

    /**
     * The Int result is non-null, unlike the nullable lists returned by the use cases beside it.
     */
    override suspend fun task(): Result2<Int> {
        return Result2(bimitoCommonRepository.getOnBoardingCount())
    }
}
