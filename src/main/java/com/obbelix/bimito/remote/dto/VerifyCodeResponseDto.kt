/*
 * Holds the token reply after a code check; Moshi maps each snake_case JSON key, and every field
 * is nullable with a null default.
 */
package com.obbelix.bimito.remote.dto

import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel
import com.squareup.moshi.Json

data class VerifyCodeResponseDto(
    @Json(name = "access_token")
    var access_token: String? = null,
    @Json(name = "refresh_token")
    var refresh_token: String? = null,
    @Json(name = "token_type")
    var token_type: String? = null,
    @Json(name = "expires_in")
    var expires_in: Int? = null,
    @Json(name = "scope")
    var scope: String? = null,
) : RemoteModel
