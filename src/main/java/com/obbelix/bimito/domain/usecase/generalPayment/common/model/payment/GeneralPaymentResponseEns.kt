package com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment

/** What an order costs to pay (amounts in toman); giftCode "-1" means no gift code is on it. */
data class GeneralPaymentResponseEns(
    val durationTitle: String?,
    val amount: Long?,
    val expressAmount: Long?,
    val shippingCost: Long?,
    val price: Long?,
    val totalPenalty: Long?,
    val discountAmount: Long?,
    val balance: Long?,
    val giftAmount: Long?,
    val installmentAmount: Long?,
    val accessoryAmount: Long?,
    val giftCode: String?,
)
