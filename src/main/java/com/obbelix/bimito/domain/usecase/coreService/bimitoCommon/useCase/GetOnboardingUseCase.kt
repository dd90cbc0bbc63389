/*
 * Takes no input and returns the Boolean from BimitoCommonRepository.getOnBoarding wrapped in
 * DataResult, aliased Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnboardingUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<Boolean>(){

    /**
     * The Boolean is non-null and passed through unchanged; this class does not combine it with
     * the count from GetOnboardingCountUseCase.
     */
    override suspend fun task(): Result2<Boolean> {
        return Result2(bimitoCommonRepository.getOnBoarding())

    }

}
