package com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment

/** One payment gateway an order can be paid through. */
data class GeneralPaymentIpgResponseEns(
    val type: Int?,
    val name: String?,
    val icon: String?,
)
