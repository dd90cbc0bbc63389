/*
 * Holds a single optional prefix string that stays mutable and defaults to null.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class PrefixEns(
    var prefix: String? = null
)
