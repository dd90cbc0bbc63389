/*
 * Holds one rescuer company's id, title, icon URL and description, read by Moshi's Json annotation
 * (h_2); every field is nullable.
 */
package com.obbelix.bimito.remote.dto.travel

import com.obbelix.bimito.remote.dto.BaseDto as inquiryEndPoint
import com.squareup.moshi.Json as h_2

data class RescuerCompanyDto(
    @field:h_2(name = "id") var id: Int?,
    @field:h_2(name = "title") var title: String?,
    @field:h_2(name = "iconUrl") var iconUrl: String?,
    @field:h_2(name = "description") var description: String?
): inquiryEndPoint
