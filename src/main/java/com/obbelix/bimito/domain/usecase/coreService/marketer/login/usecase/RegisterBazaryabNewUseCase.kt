/*
 * Registers a new seller by passing the caller's request to the repository unchanged, then returns
 * an empty TaskResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.RegisterBazaryabRequestEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository

class RegisterBazaryabNewUseCase(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<RegisterBazaryabRequestEns>() {
    override suspend fun task(ens: RegisterBazaryabRequestEns): EmptyResult {
        // The empty TaskResult below is reached only after registerBazaryabNew returns. If that
        // call throws, the exception skips the return and reaches the caller.
        registerRepository.registerBazaryabNew(ens)
        return EmptyResult()
    }
}
