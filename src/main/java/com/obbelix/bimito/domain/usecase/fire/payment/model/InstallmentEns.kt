/*
 * Pairs a Long date with a Double percent; both may be null.
 */
package com.obbelix.bimito.domain.usecase.fire.payment.model

data class InstallmentEns(
    val date: Long?,
    val percent: Double?
)
