/*
 * Describes one company's priced offer in a fire price comparison.
 */
package com.obbelix.bimito.domain.usecase.fire.compare.model

/**
 * Every field is nullable and defaults to null, except installment, which defaults to an empty
 * list.
 */
data class FirePriceResponseEns(
    val branch: Int? = null,
    val companyName: String? = null,
    val complaint: Double? = null,
    val description: String? = null,
    val discountTitle: String? = null,
    val finalPrice: Long? = null,
    val icon: String? = null,
    val id: Int? = null,
    val installment: List<FireInstallmentEns>? = listOf(),
    val installmentPrice: Long? = null,
    val portion: Double? = null,
    val price: Long? = null,
    val satisfaction: Double? = null
)
