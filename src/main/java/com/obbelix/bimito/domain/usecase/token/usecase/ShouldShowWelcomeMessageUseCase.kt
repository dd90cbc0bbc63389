package com.obbelix.bimito.domain.usecase.token.usecase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

/**
 * Reads the flag only; updateShowWelcomeMessage is not called here.
 */
class ShouldShowWelcomeMessageUseCase(
    private val tokenRepository: TokenRepository,
) : SupplierUseCase<Boolean>() {

    override suspend fun task(): Result2<Boolean> {
        return Result2(tokenRepository.showWelcomeMessage())
    }

}
