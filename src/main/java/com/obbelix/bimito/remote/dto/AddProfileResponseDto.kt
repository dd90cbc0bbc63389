/*
 * Holds optional messages returned when a profile is added; each field defaults to null when its
 * key is absent.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as SerializedName
import com.obbelix.bimito.remote.dto.Model

/**
 * SerializedName is an import alias for Moshi's Json annotation, so the JSON key "password" fills
 * passwordMessage.
 */
data class AddProfileResponseDto(
    @SerializedName(name = "password")
    val passwordMessage: String? = null,
    @SerializedName(name = "verifyCode")
    val verifyCode: String? = null,
) : Model
