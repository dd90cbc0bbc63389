/*
 * Wraps one non-null empty flag, read from the JSON key of the same name.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.Dto
import com.squareup.moshi.Json as JsonName

data class SellerSubmitBazaryabStatusDatesDto(
    @JsonName(name = "empty")
    val empty: Boolean
) : Dto
