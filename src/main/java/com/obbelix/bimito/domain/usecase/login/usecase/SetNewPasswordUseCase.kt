/*
 * Sets a new password on the remote register service from a NewPasswordRequestEns that holds the
 * phone number, new password and verification code. It returns a default TaskResult once the call
 * completes.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.remote.register.RegisterApiService
import com.obbelix.bimito.domain.TaskResult as UseCaseResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.NewPasswordRequestEns as SetNewPasswordParams
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class SetNewPasswordUseCase(private val registerRepository: RegisterRepository) :
    UseCase<SetNewPasswordParams>() {

    override suspend fun task(params: SetNewPasswordParams): UseCaseResult {

        val api =
            (registerRepository as RegisterDataRepository).loginOnlineDataSource as RegisterApiService

        // The arguments are passed by position in the order phone number, new password, verify
        // code. Swapping two of these strings would still compile, so this order must match the
        // setNewPassword signature.
        api.setNewPassword(params.phoneNumber, params.newPassword, params.verifyCode)

        return UseCaseResult()
    }
}
