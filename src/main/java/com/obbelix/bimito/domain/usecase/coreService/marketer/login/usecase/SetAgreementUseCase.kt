/*
 * Records the seller's agreement by forwarding the given string to the repository. It returns an
 * empty TaskResult once that call completes.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository

class SetAgreementUseCase(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<String>() {
    /**
     * The string is passed on as is, with no check for empty or blank values.
     */
    override suspend fun task(ens: String): EmptyResult {
        registerRepository.setAgreement(ens)
        return EmptyResult()
    }
}
