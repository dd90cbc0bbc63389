package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import model.BaseDto

/**
 * startAge and endAge are separate nullable fields. Moshi accepts a band missing either bound and
 * leaves it null.
 */
data class PassengerAgeResponseDto(
    @field:Json(name = "id") var id: Int?,
    @field:Json(name = "title") var title: String?,
    @field:Json(name = "startAge") var startAge: Int?,
    @field:Json(name = "endAge") var endAge: Int?
) : BaseDto
