package com.obbelix.bimito.remote.dto

import gh.SerializedName
import og.Model

/**
 * Both fields are nullable and default to null, so a response missing either key still parses.
 */
data class AddProfileResponseDto(
    @SerializedName(name = "password")
    val passwordMessage: String? = null,
    @SerializedName(name = "verifyCode")
    val verifyCode: String? = null,
) : Model
