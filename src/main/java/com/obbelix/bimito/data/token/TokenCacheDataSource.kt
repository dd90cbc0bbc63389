/*
 * Declares getters and setters for the stored tokens, the token type and the welcome flag, plus
 * clear().
 */
package com.obbelix.bimito.data.token

/**
 * Where the login tokens live: access token, refresh token, token type ("bearer") and the flag
 * that asks for the welcome message after the next login.
 */
interface TokenCacheDataSource {
    /**
     * There are several getters for the access token; what each returns depends on the
     * implementation, TokenPreferences as bound in DataModule.
     */
    fun getToken(): String?
    fun getAccessToken(): String?
    fun accessToken(): String?
    fun setAccessToken(accessToken: String?)
    fun setToken(accessToken: String?)
    fun refreshToken(): String?
    fun setRefreshToken(refreshToken: String?)
    fun tokenType(): String?
    fun setTokenType(tokenType: String?)
    fun isShowWelcomeMessage(): Boolean
    fun setShowWelcomeMessage(show: Boolean)
    fun clear()
}
