/*
 * Holds a validation result: prefix, code, a percent and an absolute discount, a minimum cart and
 * a list of insurer ids, all defaulting to null.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class ValidateCouponCodeResponseEns(
    val prefixEns: PrefixEns? = null,
    val code: String? = null,
    val discountPercent: Double? = null,
    val discount: Long? = null,
    val minCart: Int? = null,
    val insureCompanyId: List<Int>? = null
)
