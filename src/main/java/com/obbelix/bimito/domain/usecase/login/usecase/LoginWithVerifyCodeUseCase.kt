/*
 * Asks the remote register service to start a verify-code login for a phone number, then returns a
 * default TaskResult when the call completes.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.remote.register.RegisterApiService
import com.obbelix.bimito.domain.TaskResult as UseCaseResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class LoginWithVerifyCodeUseCase(private val registerRepository: RegisterRepository) :
    UseCase<String>() {

    override suspend fun task(phoneNumber: String): UseCaseResult {

        // This uses the same cast chain as the other register use cases, so any other repository
        // or data-source type throws ClassCastException.
        val api = (registerRepository as RegisterDataRepository).loginOnlineDataSource as RegisterApiService

        api.loginWithVerifyCode(phoneNumber)

        return UseCaseResult()
    }
}
