/*
 * Carries one nullable, mutable issueType string as price data.
 */
package com.obbelix.bimito.domain.usecase.travel.payment.model

data class PriceDataEns(var issueType: String?)
