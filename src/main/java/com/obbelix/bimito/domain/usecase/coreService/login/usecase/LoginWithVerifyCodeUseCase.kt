/*
 * Use case that hands a phone number to RegisterRepository.loginWithVerifyCode and returns an
 * empty TaskResult. No token comes back here, since the repository method returns Unit.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class LoginWithVerifyCodeUseCase @Inject constructor(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<String>() {

    override suspend fun task(phoneNumber: String): EmptyResult {
        registerRepository.loginWithVerifyCode(phoneNumber)
        return EmptyResult()
    }
}
