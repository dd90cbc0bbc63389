/*
 * Carries out the register and login flows by forwarding each request to a RegisterApiService. For
 * the two calls that yield tokens, it caches the access token, token type and refresh token before
 * returning the response. Every method casts the injected RemoteApi to RegisterApiService, so a
 * null or differently typed service fails with ClassCastException on first use. Methods returning
 * Unit report success only by not throwing, and errors from the service reach the caller
 * unchanged.
 */
package com.obbelix.bimito.data.coreService.login

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.NewPasswordRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository
import com.obbelix.bimito.remote.coreService.register.RegisterApiService
import com.obbelix.bimito.data.coreService.login.RemoteApi
import com.obbelix.bimito.data.token.TokenCacheDataSource

class RegisterDataRepository @Inject constructor(
    val tokenCacheDataSource: TokenCacheDataSource,
    val apiService: RemoteApi?
) : RegisterRepository {

    override suspend fun checkLoginAvailability(login: String) {
        (apiService as RegisterApiService).checkLoginAvailability(
            login
        )
    }

    override suspend fun loginWithVerifyCode(login: String) {
        (apiService as RegisterApiService).loginWithVerifyCode(
            login
        )
    }

    override suspend fun login(username: String, password: String): LoginResponseEns {
        val x = (apiService as RegisterApiService).login(username, password)
        // The tokens are cached before the response is returned, so any later request that reads
        // TokenCacheDataSource sees the new session; a null response passes null for all three.
        tokenCacheDataSource.setAccessToken(x?.access_token)
        tokenCacheDataSource.setTokenType(x?.token_type)
        tokenCacheDataSource.setRefreshToken(x?.refresh_token)
        return x
    }

    override suspend fun addProfile(addProfileRequestEns: AddProfileRequestEns) {
        (apiService as RegisterApiService).addProfile(
            addProfileRequestEns
        )
    }

    override suspend fun registerWithVerifyCode(login: String) {
        (apiService as RegisterApiService).registerWithVerifyCode(
            login
        )
    }

    override suspend fun verifyCode(verifyCodeRequestEns: VerifyCodeRequestEns): VerifyCodeResponseEns {
        val x= (apiService as RegisterApiService).verifyCode(
            verifyCodeRequestEns.phoneNumber,
            verifyCodeRequestEns.verifyCode
        )
        // A successful verification is treated like a login: its tokens replace the cached ones in
        // the same order.
        tokenCacheDataSource.setAccessToken(x?.access_token)
        tokenCacheDataSource.setTokenType(x?.token_type)
        tokenCacheDataSource.setRefreshToken(x?.refresh_token)
        return x
    }
    override suspend fun forgetPassword(phoneNumber: String) {
        (apiService as RegisterApiService).forgetPassword(
            phoneNumber
        )
    }

    override suspend fun setNewPassword(newPasswordRequestEns: NewPasswordRequestEns) {
        (apiService as RegisterApiService).setNewPassword(
            newPasswordRequestEns.phoneNumber,
            newPasswordRequestEns.newPassword,
            newPasswordRequestEns.verifyCode
        )
    }
}
