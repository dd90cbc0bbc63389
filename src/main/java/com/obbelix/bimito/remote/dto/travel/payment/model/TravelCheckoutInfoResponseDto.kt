/*
 * Combines the main and detailed attribute blocks into one BaseDto response. Both blocks are
 * nullable, so callers must check each before reading it.
 */
package com.obbelix.bimito.remote.dto.travel.payment.model

import com.squareup.moshi.Json as JsonName
import com.obbelix.bimito.remote.dto.BaseDto as TravelResponse

data class TravelCheckoutInfoResponseDto(
    @JsonName(name = "mainAttribute")
    var mainAttribute: MainAttribute?,
    @JsonName(name = "detailedAttribute")
    var detailedAttribute: DetailedAttribute?
) : TravelResponse
