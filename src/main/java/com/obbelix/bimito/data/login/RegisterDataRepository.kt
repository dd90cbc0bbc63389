/*
 * Signs a user in, either with mobile and password or with a mobile and verification code, through
 * the online login source. It then stores the returned access token, refresh token and user id in
 * the token cache before handing the response back. Both methods follow the same
 * fetch-then-persist order, so the cache is written before the caller gets the response.
 */
package com.obbelix.bimito.data.login

import com.obbelix.bimito.data.login.LoginOnlineDataSource
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns as LoginResponse
import com.obbelix.bimito.data.login.VerifyCodeRequest
import com.obbelix.bimito.data.login.VerifyCodeResponse
import com.obbelix.bimito.data.login.LoginRepository

class RegisterDataRepository
    (
    private val tokenCacheDataSource: TokenCacheDataSource,
    private val loginOnlineDataSource: LoginOnlineDataSource,
) : LoginRepository {
    override suspend fun login(mobile: String, password: String): LoginResponse? {
        val data = loginOnlineDataSource.login(mobile, password)
        // With the null-safe access, a null response still makes all three save calls, each given
        // null.
        tokenCacheDataSource.saveAccessToken(data?.accessToken)
        tokenCacheDataSource.saveRefreshToken(data?.refreshToken)
        tokenCacheDataSource.saveUserId(data?.userId)
        return data
    }

    override suspend fun verifyCode(verifyCodeRequest: VerifyCodeRequest): VerifyCodeResponse? {
        // Only the mobile and code are taken from the request and sent online.
        val data = loginOnlineDataSource.verifyCode(
            verifyCodeRequest.mobile, verifyCodeRequest.code)
        tokenCacheDataSource.saveAccessToken(data?.accessToken)
        tokenCacheDataSource.saveRefreshToken(data?.refreshToken)
        tokenCacheDataSource.saveUserId(data?.userId)
        return data

    }
}
