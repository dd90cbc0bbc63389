package com.obbelix.bimito.remote.dto.minio

import com.obbelix.bimito.remote.dto.Dto

/** Upload access: the slot (fileModelID, modelID) and the one-time [token] the upload is sent with. */
data class UploadAccessResponseDto(
    val fileModelID: Int? = null,
    val modelID: Long? = null,
    val token: String? = null
) : Dto
