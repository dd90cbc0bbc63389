/*
 * Stores the access token, refresh token, token type and a welcome-message flag in "token_prefs",
 * the same file AppPreferences reads userToken from. Several interface methods are aliases:
 * getToken, getAccessToken and accessToken read one key, and setToken forwards to setAccessToken.
 * All writes use apply(), so they show in memory at once and reach disk later.
 */
package com.obbelix.bimito.cache.prefs

import android.content.Context
import com.obbelix.bimito.data.token.TokenCacheDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** [TokenCacheDataSource] kept in the private preferences file "token_prefs". */
@Singleton
class TokenPreferences @Inject constructor(
    @ApplicationContext context: Context
) : TokenCacheDataSource {

    private val prefs = context.getSharedPreferences("token_prefs", Context.MODE_PRIVATE)

    override fun getToken(): String? = prefs.getString(ACCESS_TOKEN, null)
    override fun getAccessToken(): String? = getToken()
    override fun accessToken(): String? = getToken()
    /**
     * SharedPreferences treats a null string as a removal, so passing null deletes the key and
     * later reads return null.
     */
    override fun setAccessToken(accessToken: String?) = prefs.edit().putString(ACCESS_TOKEN, accessToken).apply()
    override fun setToken(accessToken: String?) = setAccessToken(accessToken)
    override fun refreshToken(): String? = prefs.getString(REFRESH_TOKEN, null)
    override fun setRefreshToken(refreshToken: String?) = prefs.edit().putString(REFRESH_TOKEN, refreshToken).apply()
    override fun tokenType(): String? = prefs.getString(TOKEN_TYPE, null)
    override fun setTokenType(tokenType: String?) = prefs.edit().putString(TOKEN_TYPE, tokenType).apply()
    override fun isShowWelcomeMessage(): Boolean = prefs.getBoolean(SHOW_WELCOME, false)
    override fun setShowWelcomeMessage(show: Boolean) = prefs.edit().putBoolean(SHOW_WELCOME, show).apply()

    /** Drops the tokens and their type; the welcome flag is left to the caller. */
    override fun clear() = prefs.edit().remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).remove(TOKEN_TYPE).apply()

    /**
     * ACCESS_TOKEN must stay "access_token" because AppPreferences.userToken reads that key from
     * this file.
     */
    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val TOKEN_TYPE = "token_type"
        const val SHOW_WELCOME = "show_welcome_message"
    }
}
