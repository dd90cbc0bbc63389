/*
 * Reads the stored token through a suspending repository call and wraps it in a DataResult. A null
 * token is passed through as data rather than reported as a failure.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

class GetTokenUseCase @Inject constructor(
    private val tokenRepository: TokenRepository,
) : SupplierUseCase<String?>() {

    override suspend fun task(): Result2<String?> {
        return Result2(
            data = tokenRepository.getToken(),
        )
    }

}
