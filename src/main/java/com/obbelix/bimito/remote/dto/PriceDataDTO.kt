/*
 * Moshi-mapped model wrapping one nullable issue type, nested within PriceDto's priceDataDTO.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

data class PriceDataDTO(
    @JsonField(name = "issueType")
    val issueType: String?
) : RemoteModel
