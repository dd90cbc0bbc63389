/*
 * Holds one company's rating figures; all fields are mutable and nullable, and url defaults to
 * null.
 */
package com.obbelix.bimito.domain.usecase.rate.model

data class RateEns(
	var id: Int?,
	var companyName: String?,
	var rate: Float?,
	var totalReviews: Long?,
	var premiumAmountRate: Long?,
	var insuranceCoverageRate: Long?,
	var supportRate: Long?,
	var amountDamageRate: Long?,
	var url: String? = null,
)
