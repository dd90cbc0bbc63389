/*
 * Abstracts storage of the user token and of a welcome-message flag. Only getUserToken is
 * non-suspending, so it alone can be called outside a coroutine.
 */
package com.obbelix.bimito.domain.usecase.token.repository

interface TokenRepository {
    fun getUserToken(): String?
    suspend fun getToken(): String?
    suspend fun setToken(token: String?)
    suspend fun clearToken()
    suspend fun showWelcomeMessage(): Boolean
    suspend fun updateShowWelcomeMessage(showWelcomeMessage: Boolean)

}
