/*
 * Holds one time option's id, shipping cost, titles and capacity as a ResponseDto.
 */
package com.obbelix.bimito.remote.dto

import com.obbelix.bimito.remote.dto.ResponseDto

data class TimeResponseDto(
    var id: String,
    var shippingCost: Int,
    var mainTitle: String,
    var hourTitle: String,
    var capacity: Int
) : ResponseDto
