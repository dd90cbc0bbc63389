/*
 * Use case that forwards a profile request to RegisterRepository.addProfile and reports completion
 * with an empty TaskResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class AddProfileUseCase @Inject constructor(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<AddProfileRequestEns>() {

    /**
     * Any exception from addProfile propagates out of task, so a result is returned only after the
     * repository call finishes normally.
     */
    override suspend fun task(ens: AddProfileRequestEns): EmptyResult {
        registerRepository.addProfile(ens)
        return EmptyResult()
    }
}
