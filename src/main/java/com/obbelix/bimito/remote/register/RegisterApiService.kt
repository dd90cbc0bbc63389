/*
 * Wraps the register endpoint for phone-number accounts: login, code verification, password reset,
 * login-availability check, code-based login and profile creation. Each method builds its request
 * and runs it inside apiCall or verificationApiCall from AbstractApiService. Login and verifyCode
 * map the response's data to a domain result through their DTO mappers. The other methods return
 * the apiCall result directly.
 */
package com.obbelix.bimito.remote.register

import com.obbelix.bimito.data.login.LoginOnlineDataSource
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns as LoginResult
import com.obbelix.bimito.remote.register.Profile
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns as VerifyCodeResult
import com.obbelix.bimito.remote.RegisterEndPoint
import com.obbelix.bimito.remote.register.LoginResponseDtoMapper
import com.obbelix.bimito.remote.register.VerifyCodeResponseDtoMapper
import com.obbelix.bimito.common.util.CoroutineUtils
import com.google.gson.JsonObject
import com.obbelix.bimito.remote.AbstractApiService

class RegisterApiService(
    private val registerEndPoint: RegisterEndPoint,
    private val loginResponseDtoMapper: LoginResponseDtoMapper,
    private val verifyCodeResponseDtoMapper: VerifyCodeResponseDtoMapper,
) : AbstractApiService(), LoginOnlineDataSource {

    /**
     * Sends the fixed string "password" as the third argument. The authorization header goes last.
     */
    override suspend fun login(phoneNumber: String, password: String): LoginResult {
        val loginResponse = apiCall {
            registerEndPoint.login(
                phoneNumber,
                password,
                "password",
                CoroutineUtils.authorizationHeader()
            )
        }
        // Only the response's data field reaches the mapper.
        return loginResponseDtoMapper.map(loginResponse.data)
    }

    override suspend fun verifyCode(phoneNumber: String, verifyCode: String): VerifyCodeResult {
        // Uses verificationApiCall, not apiCall, so it follows the base class's separate handling
        // for verification requests.
        val verifyCodeResponse = verificationApiCall {
            // The body is sent as a JSON string, for example
            // {"phoneNumber":"0912","verifyCode":"1234"}.
            val params = JsonObject()
            params.addProperty("phoneNumber", phoneNumber)
            params.addProperty("verifyCode", verifyCode)
            registerEndPoint.verifyCode(CoroutineUtils.authorizationHeader(), params.toString())
        }
        return verifyCodeResponseDtoMapper.map(verifyCodeResponse.data)
    }

    /**
     * No authorization header is sent. The three values go as separate arguments, not as a JSON
     * body.
     */
    suspend fun setNewPassword(phoneNumber: String, verifyCode: String, newPassword: String) =
        apiCall { registerEndPoint.setNewPassword(phoneNumber, verifyCode, newPassword) }

    suspend fun checkLoginAvailability(phoneNumber: String) = apiCall {
        val params = JsonObject()
        params.addProperty("phoneNumber", phoneNumber)
        // Here the JSON body comes before the header. loginWithVerifyCode and verifyCode take the
        // header first.
        registerEndPoint.checkLoginAvailability(params.toString(), CoroutineUtils.authorizationHeader())
    }

    suspend fun forgetPassword(phoneNumber: String) = apiCall {
        val params = JsonObject()
        params.addProperty("phoneNumber", phoneNumber)
        registerEndPoint.forgetPassword(params.toString())
    }

    suspend fun loginWithVerifyCode(phoneNumber: String) = apiCall {
        val params = JsonObject()
        params.addProperty("phoneNumber", phoneNumber)
        registerEndPoint.loginWithVerifyCode(CoroutineUtils.authorizationHeader(), params.toString())
    }

    /**
     * The profile fields are passed individually in the order firstName, lastName, nationalCode,
     * birthDate, email.
     */
    override suspend fun addProfile(profileDto: Profile) {
        val resultProf
                = apiCall {
            registerEndPoint.addProfile(
                profileDto.firstName,
                profileDto.lastName,
                profileDto.nationalCode,
                profileDto.birthDate,
                profileDto.email
            )
        }
    }
}
