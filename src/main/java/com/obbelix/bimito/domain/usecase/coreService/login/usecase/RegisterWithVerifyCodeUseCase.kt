/*
 * Use case that hands a phone number to RegisterRepository.registerWithVerifyCode and returns an
 * empty TaskResult once that call completes without throwing.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class RegisterWithVerifyCodeUseCase @Inject constructor(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<String>() {

    /**
     * Same shape as LoginWithVerifyCodeUseCase; only the repository method it calls differs.
     */
    override suspend fun task(phoneNumber: String): EmptyResult {
        registerRepository.registerWithVerifyCode(phoneNumber)
        return EmptyResult()
    }
}
