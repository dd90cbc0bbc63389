package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import model.BaseDto

/**
 * Nullable fields let an entry that lacks id or either title still parse, with the missing values
 * left null.
 */
data class CountryResponseDto(
    @field:Json(name = "id")
    val id: Int?,
    @field:Json(name = "englishTitle")
    val englishTitle: String?,
    @field:Json(name = "title")
    val title: String?,
) : BaseDto
