/*
 * Starts the remote forgot-password flow for a phone number and, once the call returns, hands back
 * a TaskResult that carries a fixed message for the user.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.remote.register.RegisterApiService
import com.obbelix.bimito.domain.TaskResult as UseCaseResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class ForgotPasswordUseCase(private val registerRepository: RegisterRepository) :
    UseCase<String>() {

    override suspend fun task(phoneNumber: String): UseCaseResult {

        val api = (registerRepository as RegisterDataRepository).loginOnlineDataSource as RegisterApiService

        api.forgetPassword(phoneNumber)

        // The message is fixed text and is not taken from the API response. It is returned only
        // when forgetPassword completes without throwing.
        return UseCaseResult("ارسال شد")
    }
}
