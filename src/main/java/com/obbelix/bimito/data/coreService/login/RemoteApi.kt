/*
 * Declares the suspend calls for signing up, logging in with a password or a one-time code, and
 * resetting a password. Only login and verifyCode return typed models; every other call returns
 * Any.
 */
package com.obbelix.bimito.data.coreService.login

import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns

/** The login service as the register repository sees it (implemented by RegisterApiService). */
interface RemoteApi {
    suspend fun checkLoginAvailability(login: String?): Any
    suspend fun addProfile(request: AddProfileRequestEns): Any
    suspend fun login(login: String?, password: String?): LoginResponseEns
    suspend fun verifyCode(login: String?, verifyCode: String?): VerifyCodeResponseEns
    suspend fun registerWithVerifyCode(login: String?): Any
    suspend fun loginWithVerifyCode(login: String?): Any
    suspend fun forgetPassword(login: String?): Any
    /**
     * Takes the phone number, the new password and the code together in one call, and any of them
     * may be null here.
     */
    suspend fun setNewPassword(phoneNumber: String?, password: String?, verifyCode: String?): Any
}
