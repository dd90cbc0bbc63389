/*
 * Use case that passes a login string to RegisterRepository.checkLoginAvailability and returns an
 * empty TaskResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class CheckLoginAvailabilityUseCase @Inject constructor(
    private val registerRepository: RegisterRepository
) : ConsumerUseCase<String>() {

    /**
     * Availability is never read back, so an unavailable login can show up only as an exception
     * from the repository call.
     */
    override suspend fun task(login: String): EmptyResult {
        registerRepository.checkLoginAvailability(login)
        return EmptyResult()
    }
}
