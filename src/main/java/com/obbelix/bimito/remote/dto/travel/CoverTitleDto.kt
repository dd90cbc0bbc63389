package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import model.BaseDto

/**
 * Both fields are nullable vars, so an entry missing id or title still parses.
 */
data class CoverTitleDto(
    @field:Json(name = "id") var id: Int?,
    @field:Json(name = "title") var title: String?
) : BaseDto
