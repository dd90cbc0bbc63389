/*
 * Holds one share: a checkout date as a string, a share amount and its detail lines.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model

data class ShareEns(
    var partnerCheckoutDate: String? = null,
    val partnerShare: Long? = null,
    val sharesDetailed: List<ShareDetailEns>? = null
)
