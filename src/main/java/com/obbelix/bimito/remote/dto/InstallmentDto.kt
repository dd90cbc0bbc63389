package com.obbelix.bimito.remote.dto

import gh.JsonField
import og.ApiModel

/**
 * Both values may be null, so read them with a fallback before using them.
 */
data class InstallmentDto(
    @field:JsonField(name = "month")
    val month: Int?,
    @field:JsonField(name = "percent")
    val percent: Float?
):ApiModel
