package com.obbelix.bimito.domain.usecase.fcmToken.usecase

import ab.Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.fcmToken.repository.FcmTokenRepository

class GetFcmTokenUseCase(
    private val fcmTokenRepository: FcmTokenRepository,
) : SupplierUseCase<String>() {

    /**
     * Wraps whatever string the repository returns, without changing it.
     */
    override suspend fun task(): Result<String> {
        return Result(fcmTokenRepository.getFcmToken())
    }
}
