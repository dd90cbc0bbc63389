/*
 * Holds one travel duration option that Moshi (h_2) reads from the id, title and durationOfStay
 * keys; every field is nullable.
 */
package com.obbelix.bimito.remote.dto.travel

import com.obbelix.bimito.remote.dto.BaseDto as inquiryEndPoint
import com.squareup.moshi.Json as h_2

data class TravelTimesResponseDto(
    @field:h_2(name = "id") var id: Int?,
    @field:h_2(name = "title") var title: String?,
    @field:h_2(name = "durationOfStay") var durationOfStay: Int?,
): inquiryEndPoint
