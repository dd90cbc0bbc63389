/*
 * Describes one wage entry in a seller submission: a required title and its wage as a Double.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.Dto
import com.squareup.moshi.Json as JsonName

data class SellerSubmitWageDto(
    @JsonName(name = "title")
    val title: String,
    @JsonName(name = "wage")
    val wage: Double
) : Dto
