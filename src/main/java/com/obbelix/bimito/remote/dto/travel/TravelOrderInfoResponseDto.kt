package com.obbelix.bimito.remote.dto.travel

import of.Json
import ve.BaseResponse

/**
 * Both attributes are nullable, so a response may carry either one, both or neither; callers must
 * check each before use.
 */
data class TravelOrderInfoResponseDto(
    @field:Json(name = "mainAttribute")
    var mainAttribute: MainAttribute?,
    @field:Json(name = "detailedAttribute")
    var detailedAttribute: DetailedAttribute?
): BaseResponse
