package com.obbelix.bimito.remote.dto.fire.payment.model

import com.squareup.moshi.Json

/** One instalment of a fire pre-invoice's offer: after [date] months, [percent] of the price. */
data class Installment(
    @Json(name = "date")
    val date: Long?,
    @Json(name = "percent")
    val percent: Double?,
)
