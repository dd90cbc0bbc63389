/*
 * Passes a new-password request to the register repository and, once that suspending call returns,
 * reports completion with a result that carries no data.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.NewPasswordRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class SetNewPasswordUseCase @Inject constructor(private val registerRepository: RegisterRepository) : ConsumerUseCase<NewPasswordRequestEns>() {

    override suspend fun task(params: NewPasswordRequestEns): EmptyResult {
        // Any value the repository returns is dropped, and an exception thrown here skips building
        // the result below.
        registerRepository.setNewPassword(params)
        return EmptyResult()
    }
}
