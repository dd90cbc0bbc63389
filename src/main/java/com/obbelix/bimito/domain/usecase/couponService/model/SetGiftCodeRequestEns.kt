/*
 * Pairs a gift code with a receipt ID; both are required and cannot be null.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

data class SetGiftCodeRequestEns(
    var code: String,
    var receiptID: String
)
