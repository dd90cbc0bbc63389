/*
 * Holds one detail line of a share: partner share amount, percent, insurance request ID, type,
 * type title and branch price.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model

/**
 * Every field is nullable with a null default, so callers must null-check each one.
 */
data class ShareDetailEns(
    var partnerShare: Long? = null,
    val partnerPercent: Double? = null,
    val requestInsureID: Long? = null,
    val requestInsureType: Int? = null,
    val requestInsureTypeTitle: String? = null,
    val branchPrice: Long? = null,
)
