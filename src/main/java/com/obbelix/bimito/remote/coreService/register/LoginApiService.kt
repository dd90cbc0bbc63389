/*
 * Declares the Retrofit routes for signing in and registering. Most answers are RestResponse
 * objects whose messageCode the callers read, as with checkLoginAvailability. The token calls,
 * refreshToken and login, return their DTOs unwrapped. Several routes share LoginRequestDto, so
 * the route alone decides whether a code is requested for registration, login or a reset.
 */
package com.obbelix.bimito.remote.coreService.register

import com.obbelix.bimito.remote.dto.AddProfileRequestDto
import com.obbelix.bimito.remote.dto.AddProfileResponseDto
import com.obbelix.bimito.remote.dto.AuthLoginRequestDto
import com.obbelix.bimito.remote.dto.LoginRequestDto
import com.obbelix.bimito.remote.dto.LoginResponseDto
import com.obbelix.bimito.remote.dto.RefreshTokenResponseDto
import com.obbelix.bimito.remote.dto.SetNewPasswordRequestDto
import com.obbelix.bimito.remote.dto.VerifyCodeResponseDto
import com.obbelix.bimito.remote.dto.VerifyLoginRequestDto
import com.obbelix.bimito.remote.dto.refreshtoken.RefreshTokenRequestDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Endpoints of the login service: availability of a mobile number, password and one-time-code
 * sign-in, registration, password reset and the token refresh.
 */
interface LoginApiService {

    /**
     * Exchanges a refresh token for new tokens, and the answer is read directly rather than
     * through RestResponse.
     */
    @POST("api/auth/refresh-token")
    suspend fun refreshToken(@Body body: RefreshTokenRequestDto): Response<RefreshTokenResponseDto>

    /** messageCode 200: the number has an account with a password; 201/202/205: see LoginViewModel. */
    @POST("api/auth/check-login-availability")
    suspend fun checkLoginAvailability(@Body body: LoginRequestDto): Response<RestResponse<Any>>

    @POST("api/auth/register")
    suspend fun register(@Body body: AddProfileRequestDto): Response<RestResponse<AddProfileResponseDto>>

    @POST("api/auth/login")
    suspend fun login(@Body body: AuthLoginRequestDto): Response<LoginResponseDto>

    /**
     * Completes a code-based sign-in, and the verified result arrives as VerifyCodeResponseDto.
     */
    @POST("api/auth/verify-login")
    suspend fun verifyLogin(@Body body: VerifyLoginRequestDto): Response<RestResponse<VerifyCodeResponseDto>>

    @POST("api/auth/register-with-verify-code")
    suspend fun registerWithVerifyCode(@Body body: LoginRequestDto): Response<RestResponse<Any>>

    @POST("api/auth/login-with-verify-code")
    suspend fun loginWithVerifyCode(@Body body: LoginRequestDto): Response<RestResponse<Any>>

    @POST("api/auth/forget-password")
    suspend fun forgetPassword(@Body body: LoginRequestDto): Response<RestResponse<Any>>

    /**
     * Finishes the flow started by forgetPassword by sending the new password with the code in
     * SetNewPasswordRequestDto.
     */
    @POST("api/auth/reset-password-with-verify-code")
    suspend fun resetPasswordWithVerifyCode(@Body body: SetNewPasswordRequestDto): Response<RestResponse<Any>>
}
