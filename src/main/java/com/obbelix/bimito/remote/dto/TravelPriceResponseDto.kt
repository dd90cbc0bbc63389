/*
 * Carries a travel price reply read by Moshi; every field, and each list element, may be null.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

data class TravelPriceResponseDto(
    @h_2(name = "requestId") val requestId: String?,
    @h_2(name = "requestStatus") val requestStatus: String?,
    @h_2(name = "responses") val responses: List<PriceResponseDto?>?,
) : RemoteModel
