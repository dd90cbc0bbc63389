package com.obbelix.bimito.remote.coreService.register

import com.obbelix.bimito.remote.dto.RefreshTokenResponseDto
import com.obbelix.bimito.remote.dto.refreshtoken.RefreshTokenRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Endpoints of the login service (the rest come with the login screens). */
interface LoginApiService {

    @POST("api/auth/refresh-token")
    suspend fun refreshToken(@Body body: RefreshTokenRequestDto): Response<RefreshTokenResponseDto>
}
