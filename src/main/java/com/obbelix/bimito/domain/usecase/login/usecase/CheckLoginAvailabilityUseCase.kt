/*
 * Asks the remote register service whether a phone number is free to use as a login, and returns a
 * default TaskResult once the call finishes without throwing.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.remote.register.RegisterApiService
import com.obbelix.bimito.domain.TaskResult as UseCaseResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class CheckLoginAvailabilityUseCase(private val registerRepository: RegisterRepository) :
    UseCase<String>() {

    override suspend fun task(phoneNumber: String): UseCaseResult {

        val api = (registerRepository as RegisterDataRepository).loginOnlineDataSource as RegisterApiService

        api.checkLoginAvailability(phoneNumber)

        // The availability answer from the API is not read, so callers learn only that the call
        // completed. Any exception thrown by the call propagates out of task.
        return UseCaseResult()
    }
}
