/*
 * Holds one installment option, a month and a percent, both null when absent; month is mutable.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

data class VehicleInstallmentDto(
    @h_2(name = "month") var month: Int? = null,
    @h_2(name = "percent") val percent: Double? = null,
) : RemoteModel
