/*
 * Holds the result of a login call: access and refresh tokens, token type, scope and lifetime,
 * plus the message fields that MessageResponse requires, each nullable.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonName
import com.obbelix.bimito.remote.response.ApiResponse as MessageResponse

data class LoginResponseDto(
    @JsonName(name = "scope") var scope: String?,
    @JsonName(name = "expires_in") var expiresIn: Int?,
    @JsonName(name = "token_type") var tokenType: String?,
    @JsonName(name = "refresh_token") var refreshToken: String?,
    @JsonName(name = "access_token") var accessToken: String?,
    @JsonName(name = "message") override val message: String?,
    @JsonName(name = "messageCode") override val messageCode: Int?
) : MessageResponse
