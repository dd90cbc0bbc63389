/*
 * Reads and writes the push-messaging token through FcmTokenCacheDataSource and hides its
 * nullability from the domain.
 */
package com.obbelix.bimito.data.fcmToken

import com.obbelix.bimito.data.FcmTokenCacheDataSource
import com.obbelix.bimito.domain.usecase.fcmToken.repository.FcmTokenRepository
import javax.inject.Inject

/** [FcmTokenRepository] over the device cache; an absent token reads as "". */
class FcmTokenDataRepository @Inject constructor(
    private val fcmTokenCacheDataSource: FcmTokenCacheDataSource
) : FcmTokenRepository {
    override suspend fun setFcmToken(token: String) = fcmTokenCacheDataSource.setFcmToken(token)
    /**
     * orEmpty turns a missing token into an empty string, so callers never get null.
     */
    override suspend fun getFcmToken(): String = fcmTokenCacheDataSource.getFcmToken().orEmpty()
    /**
     * Clearing writes null through the same setter, so a later getFcmToken returns an empty
     * string.
     */
    override suspend fun clearToken() = fcmTokenCacheDataSource.setFcmToken(null)
}
