/*
 * Passenger age bracket decoded by Moshi, with an id, a display title, and nullable start and end
 * ages bounding the bracket.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.BaseDto

data class PassengerAgeResponseDto(
    @Json(name = "id") var id: Int?,
    @Json(name = "title") var title: String?,
    @Json(name = "startAge") var startAge: Int?,
    @Json(name = "endAge") var endAge: Int?
) : BaseDto
