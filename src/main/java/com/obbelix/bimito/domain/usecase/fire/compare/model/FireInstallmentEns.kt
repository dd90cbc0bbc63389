/*
 * Pairs an integer date with a percent for one installment of a priced offer.
 */
package com.obbelix.bimito.domain.usecase.fire.compare.model

data class FireInstallmentEns(
    val date: Int,
    val percent: Double
)
