/*
 * Hands the given token to the repository and returns an empty TaskResult. A null token is
 * forwarded unchanged, and no check is made on it here.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

class SaveTokenUseCase @Inject constructor(
    private val tokenRepository: TokenRepository,
) : ConsumerUseCase<String?>() {

    override suspend fun task(token: String?): EmptyResult {
        tokenRepository.setToken(
            token = token,
        )

        return EmptyResult()
    }

}
