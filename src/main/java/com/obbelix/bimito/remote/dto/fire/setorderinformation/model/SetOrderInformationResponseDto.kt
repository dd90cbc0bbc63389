package com.obbelix.bimito.remote.dto.fire.setorderinformation.model

import com.squareup.moshi.Json

/** The answer to a saved fire order: the id of the receipt made for it. */
data class SetOrderInformationResponseDto(
    @Json(name = "receiptID")
    val receiptID: Long? = null,
)
