/*
 * Passes a boolean onboarding flag to the common repository and returns an empty result, so the
 * caller learns only that the call completed.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class SetOnboardingUseCase @Inject constructor(private val bimitoCommonRepository: BimitoCommonRepository) :
    ConsumerUseCase<Boolean>() {
    override suspend fun task(ens: Boolean): EmptyResult {
        // If the repository throws, the exception leaves task and no result is returned.
        bimitoCommonRepository.setOnBoarding(ens)
        return EmptyResult()
    }
}
