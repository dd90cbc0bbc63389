/*
 * Country entry decoded by Moshi, with an id, an English title and a separate title, all nullable.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.BaseDto

data class CountryResponseDto(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "englishTitle")
    val englishTitle: String?,
    @Json(name = "title")
    val title: String?,
) : BaseDto
