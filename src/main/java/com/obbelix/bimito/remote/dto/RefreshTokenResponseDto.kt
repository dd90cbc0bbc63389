package com.obbelix.bimito.remote.dto

import serialization.Json
import model.MessageResponse

/**
 * Token fields are nullable and mutable; a response carrying only message and messageCode still
 * maps, leaving all three tokens null.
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
