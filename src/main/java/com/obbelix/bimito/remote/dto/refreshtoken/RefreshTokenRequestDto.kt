/*
 * Request body holding a single refresh token string, which is non-nullable.
 */
package com.obbelix.bimito.remote.dto.refreshtoken

import com.obbelix.bimito.remote.dto.BaseDto

data class RefreshTokenRequestDto(
    val refreshToken: String
) : BaseDto
