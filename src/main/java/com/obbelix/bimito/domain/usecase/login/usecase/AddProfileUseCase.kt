/*
 * Sends a profile-creation request to the remote register service and reports completion with a
 * default TaskResult. It runs as the task step of a ConsumerUseCase that takes
 * AddProfileRequestEns as its input.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.remote.register.RegisterApiService
import com.obbelix.bimito.domain.TaskResult as UseCaseResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns as AddProfileParams
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class AddProfileUseCase(private val registerRepository: RegisterRepository) :
    UseCase<AddProfileParams>() {

    override suspend fun task(params: AddProfileParams): UseCaseResult {

        // Two casts reach the network source. If the repository is of another type, or its data
        // source is not a RegisterApiService, a ClassCastException is thrown here before any
        // request is made.
        val api = (registerRepository as RegisterDataRepository).loginOnlineDataSource as RegisterApiService

        api.addProfile(params)

        return UseCaseResult()
    }
}
