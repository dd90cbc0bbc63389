/*
 * Use case that asks RegisterRepository.forgetPassword to start a password reset for a phone
 * number.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class ForgotPasswordUseCase @Inject constructor(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<String>() {

    override suspend fun task(phoneNumber: String): EmptyResult {
        registerRepository.forgetPassword(phoneNumber)
        // Unlike the other consumer use cases here, this result carries a fixed string, reached
        // only when forgetPassword returns without throwing.
        return EmptyResult("ارسال شد")
    }
}
