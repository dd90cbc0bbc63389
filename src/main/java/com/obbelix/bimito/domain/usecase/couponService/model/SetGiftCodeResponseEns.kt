/*
 * Holds a gift code result, with the discount as a whole amount or a percent, both nullable.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class SetGiftCodeResponseEns(
    var discount: Int? = null,
    val discountPercent: Double? = null
)
