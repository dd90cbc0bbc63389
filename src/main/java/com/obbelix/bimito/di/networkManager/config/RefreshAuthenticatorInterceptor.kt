/*
 * Refreshes an expired access token when OkHttp reports an authentication challenge, then retries
 * the original request with a new Authorization header. authenticate serializes callers on the
 * instance lock and reuses a token refreshed within the last window. Otherwise it blocks on
 * getRefreshToken on the IO dispatcher. getRefreshToken calls the login API, caches the returned
 * tokens, then runs the supplied lambda to build the retried request. Every failure path yields
 * null, which tells OkHttp to stop and hand back the failing response.
 */
package com.obbelix.bimito.di.networkManager.config

import javax.inject.Inject

import com.obbelix.bimito.remote.dto.refreshtoken.RefreshTokenRequestDto
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import javax.inject.Provider as a_2
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.remote.coreService.register.LoginApiService
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class RefreshAuthenticatorInterceptor @Inject constructor(
    private val loginApiService: a_2<LoginApiService>,
    private val tokenCacheDataSource: TokenCacheDataSource
) : Authenticator {
    /**
     * Millis of the last successful refresh; starting at 0, the first check always finds the
     * window elapsed.
     */
    var lastRefreshTime: Long = 0
    /**
     * True only between a successful refresh and the expiry of its window.
     */
    private val tokenRefreshed = AtomicBoolean(false)

    override fun authenticate(route: Route?, response: Response): Request? {
        // A refused refresh call is not itself refreshed (its 401/403 clears the token below),
        // and a request already retried with a fresh token is not retried again.
        if (response.request.url.encodedPath.endsWith("/refresh-token") || response.priorResponse != null) return null
        // Concurrent challenges queue on this lock, so only one refresh runs at a time; later
        // callers see the flag and just re-sign their request with the cached token.
        synchronized(this) {
            // A refreshed token is reused for 40 seconds before another refresh is allowed
            if (System.currentTimeMillis() - lastRefreshTime > 40 * 1000) {
                tokenRefreshed.set(false)
            }
            return try {
                val refreshToken = tokenCacheDataSource.refreshToken()
                if (refreshToken == null) {
                    null
                } else {
                    if (tokenRefreshed.get()) {
                        return authorizedRequest(response)
                    }
                    // Blocks the OkHttp thread, still holding the lock, until the suspend refresh
                    // finishes.
                    runBlocking(Dispatchers.IO) {
                        getRefreshToken(this@RefreshAuthenticatorInterceptor) {
                            // Runs only after the new tokens are cached, so the header carries
                            // them; the flag and timestamp are set only on this success path.
                            authorizedRequest(response).also {
                                tokenRefreshed.set(true)
                                lastRefreshTime = System.currentTimeMillis()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    private suspend fun getRefreshToken(
        interceptor: RefreshAuthenticatorInterceptor,
        refresher: () -> Request
    ): Request? {
        // A failed call, or a refresh token cleared in the meantime, returns null without touching
        // the cache.
        val refreshTokenResponse = try {
            interceptor.loginApiService.get().refreshToken(
                RefreshTokenRequestDto(
                    requireNotNull(interceptor.tokenCacheDataSource.refreshToken())
                )
            )
        } catch (e: Throwable) {
            return null
        }

        return try {
            if (refreshTokenResponse.isSuccessful) {
                refreshTokenResponse.body()?.let {
                    it.accessToken?.let { accessToken ->
                        interceptor.tokenCacheDataSource.setRefreshToken(it.refreshToken)
                        interceptor.tokenCacheDataSource.setToken(accessToken)
                        refresher()
                    }
                }
            } else {
                // Only 401 or 403 clears the refresh token, so later challenges stop at the null
                // check; other codes leave it for another attempt.
                when (refreshTokenResponse.raw().code) {
                    403, 401 -> {
                        interceptor.tokenCacheDataSource.setRefreshToken(null)
                    }
                    else -> {
                        // NOP
                    }
                }
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun authorizedRequest(response: Response): Request {
        // The type is prepended without a separator, e.g. "Bearer " plus "abc" gives "Bearer abc".
        val token = tokenCacheDataSource.tokenType() ?: "Bearer "
        return response.request.newBuilder()
            .header("Authorization", "$token${tokenCacheDataSource.accessToken()}")
            .build()
    }
}
