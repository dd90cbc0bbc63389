/*
 * Saves an FCM token. task passes its job argument unchanged to FcmTokenRepository.setFcmToken
 * and, once that call returns, reports completion with an empty TaskResult.
 */
package com.obbelix.bimito.domain.usecase.fcmToken.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.fcmToken.repository.FcmTokenRepository

class SetFcmTokenUseCase @Inject constructor(
    private val fcmTokenRepository: FcmTokenRepository,
) : ConsumerUseCase<String>() {

    override suspend fun task(job: String): EmptyResult {
        fcmTokenRepository.setFcmToken(job)
        return EmptyResult()
    }
}
