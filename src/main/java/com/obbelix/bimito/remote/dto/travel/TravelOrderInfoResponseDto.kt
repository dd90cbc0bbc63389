/*
 * Maps a travel order info reply into its main and detailed attribute blocks, either of which may
 * be null, and implements BaseResponse.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.travel.payment.model.DetailedAttribute
import com.obbelix.bimito.remote.BaseResponse

data class TravelOrderInfoResponseDto(
    @Json(name = "mainAttribute")
    var mainAttribute: MainAttribute?,
    @Json(name = "detailedAttribute")
    var detailedAttribute: DetailedAttribute?
): BaseResponse
