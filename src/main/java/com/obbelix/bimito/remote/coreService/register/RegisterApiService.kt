/*
 * Maps the RemoteApi contract onto the injected LoginApiService endpoint for sign-up, login, code
 * verification and password reset. Each method builds a request DTO from its nullable inputs and
 * runs the endpoint call inside a wrapper inherited from AbstractApiService. Most methods return
 * that wrapper's result as is, while login and verifyCode read its data and copy the fields into
 * domain response objects. No state is shared beyond the injected endpoint, so the methods need no
 * call order.
 */
package com.obbelix.bimito.remote.coreService.register

import javax.inject.Inject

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

class RegisterApiService @Inject constructor(private val registerEndPoint: LoginApiService) : RemoteApi, AbstractApiService() {

    /**
     * The nullable login is converted with toString, so a null input is sent as the text "null"
     * instead of failing here.
     */
    override suspend fun checkLoginAvailability(login: String?) = executionWithRestResponse {
        registerEndPoint.checkLoginAvailability(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun addProfile(request: AddProfileRequestEns) =
        executionWithRestResponse {
            // The six profile fields go through toString in the order the DTO constructor takes
            // them, so any missing field reaches the request as "null".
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

    override suspend fun login(login: String?, password: String?): LoginResponseEns {
        // This call alone uses the simple-response wrapper, and it passes login and password
        // without toString, so nulls stay null.
        val result = executionWithSimpleResponse {
            registerEndPoint.login(
                AuthLoginRequestDto(login, password)
            )
        }
        // If data is null, every field of the returned LoginResponseEns is null. The arguments are
        // positional, so they must follow the constructor's order.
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
        val result = executionWithRestResponse {
            registerEndPoint.verifyLogin(
                VerifyLoginRequestDto(login.toString(), verifyCode.toString())
            )
        }
        val data = result.data
        // The snake_case DTO fields map by position. Here the tokens come before the type, expiry
        // and scope, which is a different order from the login mapping.
        return VerifyCodeResponseEns(
            data?.access_token,
            data?.refresh_token,
            data?.token_type,
            data?.expires_in,
            data?.scope
        )
    }

    override suspend fun registerWithVerifyCode(login: String?) = executionWithRestResponse {
        registerEndPoint.registerWithVerifyCode(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun loginWithVerifyCode(login: String?) = executionWithRestResponse {
        registerEndPoint.loginWithVerifyCode(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun forgetPassword(login: String?) = executionWithRestResponse {
        registerEndPoint.forgetPassword(
            LoginRequestDto(login.toString())
        )
    }

    override suspend fun setNewPassword(phoneNumber: String?, password: String?, verifyCode: String?) = executionWithRestResponse {
        // The values are passed by position as phone number, password and verify code, so swapping
        // them would send the wrong fields.
        registerEndPoint.resetPasswordWithVerifyCode(
            SetNewPasswordRequestDto(phoneNumber.toString(), password.toString(), verifyCode.toString())
        )
    }

}
