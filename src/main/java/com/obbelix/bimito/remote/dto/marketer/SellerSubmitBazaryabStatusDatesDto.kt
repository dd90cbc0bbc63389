package com.obbelix.bimito.remote.dto.marketer

import base.Dto
import serialization.JsonName

/**
 * The only property is non-null with no default, so callers must always supply it.
 */
data class SellerSubmitBazaryabStatusDatesDto(
    @JsonName(name = "empty")
    val empty: Boolean
) : Dto
