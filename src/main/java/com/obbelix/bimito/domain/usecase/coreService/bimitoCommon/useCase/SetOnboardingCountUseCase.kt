/*
 * Stores an onboarding count: ConsumerUseCase passes in an Int, the repository saves it, and an
 * empty TaskResult is returned.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class SetOnboardingCountUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : ConsumerUseCase<Int>() {

    /**
     * The count is forwarded as given, so zero or a negative value is not blocked here.
     */
    override suspend fun task(count: Int): EmptyResult {
        bimitoCommonRepository.setOnBoardingCount(count)
        // The repository call returns no value, so task signals completion by returning an empty
        // result.
        return EmptyResult()
    }
}
