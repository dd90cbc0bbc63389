package com.obbelix.bimito.remote.dto

import json.JsonField
import model.RemoteModel

/**
 * Wraps the issue type as a nested object, matching the "priceDataDTO" key in PriceDto.
 */
data class PriceDataDTO(
    @JsonField(name = "issueType")
    val issueType: String?
) : RemoteModel
