/*
 * Cover title entry that Moshi maps to a nullable id and title pair.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.BaseDto

data class CoverTitleDto(
    @Json(name = "id") var id: Int?,
    @Json(name = "title") var title: String?
) : BaseDto
