package com.obbelix.bimito.remote.dto

import gh.h_2
import model.RemoteModel

/**
 * Month is a var, so it can be reassigned after parsing, unlike percent.
 */
data class VehicleInstallmentDto(
    @h_2(name = "month") var month: Int? = null,
    @h_2(name = "percent") val percent: Double? = null,
) : RemoteModel
