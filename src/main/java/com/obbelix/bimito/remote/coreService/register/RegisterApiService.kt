package com.obbelix.bimito.remote.coreService.register

import com.obbelix.bimito.domain.usecase.coreService.login.model.AddProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.AddProfileRequestDto
import com.obbelix.bimito.remote.dto.AuthLoginRequestDto
import com.obbelix.bimito.remote.dto.LoginRequestDto
import com.obbelix.bimito.remote.dto.SetNewPasswordRequestDto
import com.obbelix.bimito.remote.dto.VerifyLoginRequestDto
import com.obbelix.bimito.remote.coreService.register.LoginApiService
import com.obbelix.bimito.data.coreService.login.RemoteApi

/**
 * Maps nullable domain arguments onto the request DTOs and sends each call to LoginApiService
 * inside the base class's safe-execution wrappers.
 */
class RegisterApiService(private val registerEndPoint: LoginApiService) : RemoteApi, AbstractApiService() {

    override suspend fun checkLoginAvailability(login: String?) = safeExecutionWithRestResponse {
        registerEndPoint.checkLoginAvailability(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun addProfile(request: AddProfileRequestEns) =
        safeExecutionWithRestResponse {
            registerEndPoint.register(
                AddProfileRequestDto(
                    request.firstName.toString(),
                    request.lastName.toString(),
                    request.phoneNumber.toString(),
                    request.password.toString(),
                    request.verifyCode.toString(),
                    request.sellerReferralCode.toString()
                )
            )
        }

    /**
     * login and password pass through as nullable; unlike the other calls, they are not converted
     * with toString(), so a null reaches the DTO as null.
     */
    override suspend fun login(login: String?, password: String?): LoginResponseEns {
        // This call uses the simple-response wrapper, while every other call here uses the
        // rest-response wrapper.
        val result = safeExecutionWithSimpleResponse {
            registerEndPoint.login(
                AuthLoginRequestDto(login, password)
            )
        }
        // When data is null, every field of the result is null rather than an exception being
        // thrown; callers must check the token fields themselves.
        val data = result.data
        return LoginResponseEns(
            data?.accessToken,
            data?.scope,
            data?.expiresIn,
            data?.tokenType,
            data?.refreshToken,
            data?.messageCode,
            data?.message
        )
    }

    override suspend fun verifyCode(login: String?, verifyCode: String?): VerifyCodeResponseEns {
        val result = safeExecutionWithRestResponse {
            registerEndPoint.verifyLogin(
                VerifyLoginRequestDto(login, verifyCode)
            )
        }
        // The snake_case fields are copied in a different order from LoginResponseEns: access,
        // refresh, type, expiry, scope.
        val data = result.data
        return VerifyCodeResponseEns(
            data?.access_token,
            data?.refresh_token,
            data?.token_type,
            data?.expires_in,
            data?.scope
        )
    }

    override suspend fun registerWithVerifyCode(login: String?) = safeExecutionWithRestResponse {
        registerEndPoint.registerWithVerifyCode(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun loginWithVerifyCode(login: String?) = safeExecutionWithRestResponse {
        registerEndPoint.loginWithVerifyCode(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun forgetPassword(login: String?) = safeExecutionWithRestResponse {
        registerEndPoint.forgetPassword(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun setNewPassword(phoneNumber: String?, password: String?, verifyCode: String?) = safeExecutionWithRestResponse {
        registerEndPoint.resetPasswordWithVerifyCode(
            SetNewPasswordRequestDto(phoneNumber.toString(), password.toString(), verifyCode.toString())
        )
    }

}
