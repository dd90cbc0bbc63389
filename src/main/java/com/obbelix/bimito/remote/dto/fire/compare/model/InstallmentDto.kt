/*
 * Holds one installment entry, an integer date and a percent, read by Moshi.
 */
package com.obbelix.bimito.remote.dto.fire.compare.model

import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel
import com.squareup.moshi.Json

data class InstallmentDto(
    @Json(name = "date")
    val date: Int,
    @Json(name = "percent")
    val percent: Double
) : RemoteModel
