/*
 * Looks up the token synchronously through the non-suspending repository method and returns the
 * nullable value directly, with no result wrapper.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

class GetUserTokenUseCase @Inject constructor(
    private val tokenRepository: TokenRepository,
) {

    fun perform(): String? {
        return tokenRepository.getUserToken()

    }

}
