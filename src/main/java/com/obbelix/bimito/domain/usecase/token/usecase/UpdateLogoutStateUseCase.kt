/*
 * Passes a Boolean logout flag to LogoutStateRepository and returns an empty TaskResult, as a
 * ConsumerUseCase that takes a Boolean.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.token.repository.LogoutStateRepository
import com.obbelix.bimito.domain.TaskResult as EmptyResult

class UpdateLogoutStateUseCase @Inject constructor(private val logoutStateRepository: LogoutStateRepository) :
    ConsumerUseCase<Boolean>() {
    override suspend fun task(isLoggedOut: Boolean): EmptyResult {
        logoutStateRepository.setLogOutState(isLoggedOut)
        // The result has no payload and is returned only after the repository call completes.
        return EmptyResult()
    }
}
