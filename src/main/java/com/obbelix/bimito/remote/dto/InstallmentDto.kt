/*
 * Holds one installment option decoded by Moshi: an integer month value and a float percent,
 * either possibly absent.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.dto.BaseDto as ApiModel

data class InstallmentDto(
    @field:JsonField(name = "month")
    val month: Int?,
    @field:JsonField(name = "percent")
    val percent: Float?
):ApiModel
