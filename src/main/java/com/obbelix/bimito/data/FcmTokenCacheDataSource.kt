/*
 * Read and write contract for the cached push token, where null means none is stored.
 */
package com.obbelix.bimito.data

/** The push (FCM) token last registered with the server; null when none. */
interface FcmTokenCacheDataSource {
    fun getFcmToken(): String?
    fun setFcmToken(token: String?)
}
