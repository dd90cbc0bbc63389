package com.obbelix.bimito.remote.dto

import com.obbelix.bimito.remote.response.ApiResponse

/** An answer that carries only the server's message and messageCode. */
data class BasicResponseDto(
    override val message: String? = null,
    override val messageCode: Int? = null
) : ApiResponse
