package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json

/** One cover of a travel price: what it pays up to ([amount]) and under which title. */
data class CoverDto(
    @Json(name = "amount") val amount: Int?,
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "coverTitleId") val coverTitleId: Int?,
    @Json(name = "zoneId") val zoneId: Int?,
    @Json(name = "id") val id: Int?,
) : BaseDto
