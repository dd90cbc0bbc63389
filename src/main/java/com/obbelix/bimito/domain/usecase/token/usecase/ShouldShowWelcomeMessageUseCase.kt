/*
 * Reads the welcome-message flag from the token repository and wraps it in a DataResult. Writing
 * the flag goes through updateShowWelcomeMessage, which this class does not call.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

class ShouldShowWelcomeMessageUseCase @Inject constructor(
    private val tokenRepository: TokenRepository,
) : SupplierUseCase<Boolean>() {

    override suspend fun task(): Result2<Boolean> {
        return Result2(tokenRepository.showWelcomeMessage())
    }

}
