/*
 * Manages the session token and the logout lifecycle on top of several cache sources. setToken
 * stores the access token and, when one is present, the refresh token. clearToken wipes the token
 * along with the profile, marketer profile, session, order, cart and wallet caches, and marks the
 * app as logged out. A welcome-message flag lives in the token cache: logout raises it and
 * showWelcomeMessage consumes it once. getUserToken reads from a different cache than getToken, so
 * the two values can differ.
 */
package com.obbelix.bimito.data.token

import javax.inject.Inject

import com.obbelix.bimito.data.BimitoCacheDataSource
import com.obbelix.bimito.data.token.CacheClearerHolder
import com.obbelix.bimito.data.token.CartCacheSource
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository
import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource
import com.obbelix.bimito.data.token.OrderCacheSource
import com.obbelix.bimito.data.coreService.profile.ProfileCacheDataSource
import com.obbelix.bimito.data.token.SessionCacheSource
import com.obbelix.bimito.data.token.LogoutStateSource
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.data.token.WalletCacheSource

class TokenDataRepository @Inject constructor(
    private val tokenCacheDataSource: TokenCacheDataSource,
    private val logoutStateDataSource: LogoutStateSource,
    private val profileCacheDataSource: ProfileCacheDataSource,
    private val marketerProfileCacheDataSource: MarketerProfileCacheSource,
    private val cacheClearer: CacheClearerHolder,
    private val sessionCacheDataSource: SessionCacheSource,
    private val orderCacheDataSource: OrderCacheSource,
    private val cartCacheDataSource: CartCacheSource,
    private val walletCacheDataSource: WalletCacheSource,
    private val bimitoCacheDataSource: BimitoCacheDataSource,
) : TokenRepository {

    override suspend fun setToken(token: String?) {
        // Any token containing the marker is split. For "abc" followed by the separator and then
        // "xyz", the access token becomes "abc" and the refresh token becomes "xyz". A null token
        // takes the else branch and is stored as the access token.
        if (token?.contains("refresh_token") == true) {
            // access token and refresh token arrive joined by this separator
            val tokens = token.split("refresh_token%22:")
            tokenCacheDataSource.setAccessToken(tokens[0])
            tokenCacheDataSource.setRefreshToken(tokens[1])
        } else {
            tokenCacheDataSource.setAccessToken(token)
        }
        // The token type is reset to bearer on every save, whichever branch ran; it ends in the
        // space that the authenticator's header needs between scheme and token.
        tokenCacheDataSource.setTokenType("bearer ")
    }

    override suspend fun getToken(): String? = tokenCacheDataSource.getAccessToken()

    override suspend fun clearToken() {
        // The caches are cleared before the two flags are set, so the logout state and welcome
        // flag written at the end are not reset by any of these clears.
        tokenCacheDataSource.clear()
        profileCacheDataSource.clearProfile()
        marketerProfileCacheDataSource.clearMarketerProfile()
        cacheClearer.clearCache()
        sessionCacheDataSource.clearSessions()
        orderCacheDataSource.clearOrders()
        cartCacheDataSource.clearCart()
        walletCacheDataSource.clearWallet()
        logoutStateDataSource.setLogoutState(true)
        tokenCacheDataSource.setShowWelcomeMessage(true)
    }

    override fun getUserToken(): String? {
        // Reads the user token from the app-wide cache, not the access token stored by setToken.
        return bimitoCacheDataSource.userToken
    }

    override suspend fun showWelcomeMessage(): Boolean {
        // This is a read-once flag: a true value is returned a single time and then cleared. Later
        // calls return false until updateShowWelcomeMessage or clearToken sets it again.
        val isShow = tokenCacheDataSource.isShowWelcomeMessage()
        if (isShow) {
            tokenCacheDataSource.setShowWelcomeMessage(false)
        }
        return isShow
    }

    override suspend fun updateShowWelcomeMessage(isShow: Boolean) {
        tokenCacheDataSource.setShowWelcomeMessage(isShow)
    }

}
