/*
 * Carries one offer's figures as an immutable data value; every field, including the installment
 * and price lists, is nullable, so readers must handle absent values.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class PriceResponse(
    val branchNumber: Int?,
    val companyId: Int?,
    val complaint: Float?,
    val discountTitle: String?,
    val iconUrl: String?,
    val installments: List<Installment>?,
    val prices: List<Price>?,
    val satisfaction: Float?,
    val title: String?,
    val wealthLevel: Float?
)
