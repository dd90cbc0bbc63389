/*
 * Carries the token type, refresh token and access token returned by a refresh call.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.response.ApiResponse as MessageResponse

/**
 * Every field is nullable; message and messageCode fulfil the aliased ApiResponse contract.
 */
data class RefreshTokenResponseDto(
    @Json(name = "tokenType")
    var tokenType: String?,
    @Json(name = "refreshToken")
    var refreshToken: String?,
    @Json(name = "accessToken")
    var accessToken: String?,
    @Json(name = "message")
    override val message: String?,
    @Json(name = "messageCode")
    override val messageCode: Int?
) : MessageResponse
