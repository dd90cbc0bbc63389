/*
 * Clears the stored token through the repository, then reports completion as a TaskResult that
 * carries the EXIT_SUCCESSFULLY code.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.CommandUseCase
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

class ClearTokenUseCase @Inject constructor(
    private val tokenRepository: TokenRepository,
) : CommandUseCase() {

    override suspend fun task(): EmptyResult {
        tokenRepository.clearToken()

        return EmptyResult(
            exitCode = EXIT_SUCCESSFULLY,
        )
    }

    companion object {
        /**
         * This is a mutable var, so any code can reassign the exit code that later results from
         * this task report.
         */
        var EXIT_SUCCESSFULLY = "exit"
    }
}
