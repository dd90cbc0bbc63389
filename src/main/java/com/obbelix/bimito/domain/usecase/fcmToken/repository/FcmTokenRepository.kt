/*
 * Declares how a single FCM token is stored, read and cleared.
 */
package com.obbelix.bimito.domain.usecase.fcmToken.repository

interface FcmTokenRepository {

    suspend fun setFcmToken(token: String)

    suspend fun getFcmToken(): String

    suspend fun clearToken()

}
