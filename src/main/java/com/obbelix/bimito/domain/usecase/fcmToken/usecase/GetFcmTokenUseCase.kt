/*
 * Supplies the stored FCM token by calling FcmTokenRepository.getFcmToken and wrapping the
 * returned string in DataResult. It takes no input.
 */
package com.obbelix.bimito.domain.usecase.fcmToken.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.fcmToken.repository.FcmTokenRepository

class GetFcmTokenUseCase @Inject constructor(
    private val fcmTokenRepository: FcmTokenRepository,
) : SupplierUseCase<String>() {

    override suspend fun task(): Result<String> {
        return Result(fcmTokenRepository.getFcmToken())
    }
}
