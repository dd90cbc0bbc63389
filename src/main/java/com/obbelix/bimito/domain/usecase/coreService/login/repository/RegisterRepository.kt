/*
 * Declares the suspending backend operations that the login use cases call: an availability check,
 * password login, a code request for registration or for login, code verification, profile
 * creation and password reset. Only login and verifyCode return data. The rest return Unit, so
 * their failures can be reported only by throwing.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.repository

import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.NewPasswordRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns

interface RegisterRepository {

    suspend fun checkLoginAvailability(login: String)

    suspend fun login(number:String,pass:String): LoginResponseEns
    suspend fun registerWithVerifyCode(phoneNumber: String)
    suspend fun loginWithVerifyCode(phoneNumber: String)
    suspend fun verifyCode(ens: VerifyCodeRequestEns): VerifyCodeResponseEns
    suspend fun addProfile(ens: AddProfileRequestEns)
    suspend fun forgetPassword(phoneNumber: String)
    suspend fun setNewPassword(ens: NewPasswordRequestEns)
}
