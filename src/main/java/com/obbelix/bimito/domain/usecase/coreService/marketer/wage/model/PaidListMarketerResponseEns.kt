/*
 * Holds a paid-list result: a nullable partner demand amount and a nullable list of shares.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model

data class PaidListMarketerResponseEns(
    var partnerDemand: Long? = null,
    val shares: List<ShareEns>? = null
)
