package com.obbelix.bimito.remote.dto.refreshtoken

import model.BaseDto

data class RefreshTokenRequestDto(
    val refreshToken: String
) : BaseDto
