/*
 * Moshi-mapped response body pairing optional attributes with a list of History entries; either
 * may be absent.
 */
package com.obbelix.bimito.remote.dto.fire.payment.model

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.ResponseDto

data class FireCheckoutInfoResponseDto(
    @h_2(name = "attributes")
    val attributes: Attributes?,
    @h_2(name = "history")
    val history: List<History>?
): ResponseDto
