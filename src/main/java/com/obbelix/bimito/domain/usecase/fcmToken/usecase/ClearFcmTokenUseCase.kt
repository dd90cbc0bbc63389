/*
 * Clears the stored FCM token through FcmTokenRepository.clearToken and reports completion with an
 * empty TaskResult, taking no input.
 */
package com.obbelix.bimito.domain.usecase.fcmToken.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.CommandUseCase
import com.obbelix.bimito.domain.usecase.fcmToken.repository.FcmTokenRepository

class ClearFcmTokenUseCase @Inject constructor(
    private val fcmTokenRepository: FcmTokenRepository,
) : CommandUseCase() {

    override suspend fun task(): EmptyResult {
        fcmTokenRepository.clearToken()
        // This is built only after clearToken returns.
        return EmptyResult()
    }
}
