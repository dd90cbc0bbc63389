/*
 * Installment pairing a nullable Int month with a nullable Float percent.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class Installment(
    val month: Int?,
    val percent: Float?
)
