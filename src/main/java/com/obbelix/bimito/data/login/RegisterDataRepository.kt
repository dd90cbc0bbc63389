package com.obbelix.bimito.data.login

import app.client.core.data.login.LoginOnlineDataSource
import app.client.core.data.token.TokenCacheDataSource
import app.client.core.domain.feature.login.model.LoginResponse
import app.client.core.domain.feature.login.model.VerifyCodeRequest
import app.client.core.domain.feature.login.model.VerifyCodeResponse
import app.client.core.domain.feature.login.repository.LoginRepository

/**
 * Both sign-in paths cache the same three values from the response, so a successful login or code
 * verification leaves the token cache holding one consistent session.
 */
class RegisterDataRepository
    (
    private val tokenCacheDataSource: TokenCacheDataSource,
    private val loginOnlineDataSource: LoginOnlineDataSource,
) : LoginRepository {
    override suspend fun login(mobile: String, password: String): LoginResponse? {
        val data = loginOnlineDataSource.login(mobile, password)
        // These saves run even when the online call returns null, so a null response passes null
        // for the access token, refresh token and user id alike.
        tokenCacheDataSource.saveAccessToken(data?.accessToken)
        tokenCacheDataSource.saveRefreshToken(data?.refreshToken)
        tokenCacheDataSource.saveUserId(data?.userId)
        return data
    }

    // This takes only mobile and code from the request, and caches the result exactly as login
    // does.
    override suspend fun verifyCode(verifyCodeRequest: VerifyCodeRequest): VerifyCodeResponse? {
        val data = loginOnlineDataSource.verifyCode(
            verifyCodeRequest.mobile, verifyCodeRequest.code)
        tokenCacheDataSource.saveAccessToken(data?.accessToken)
        tokenCacheDataSource.saveRefreshToken(data?.refreshToken)
        tokenCacheDataSource.saveUserId(data?.userId)
        return data

    }
}
