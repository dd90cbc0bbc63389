package com.obbelix.bimito.domain.usecase.payment.usecase

/** The price to pay of a receipt (older payment flow, J58), as the payment service quotes it. */
data class PaymentPriceInfo(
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
) {
    /** The price left to pay. */
    val finalPrice: Long? get() = price
    /** The price before discounts (the cart). */
    val totalPrice: Long? get() = amount
    val id: Long? get() = amount
    val walletBalance: Long? get() = balance
    val walletCredit: Long? get() = balance
    /** The coupon applied, "-1" when none. */
    val paymentCode: String? get() = giftCode
}

/** A payment gateway of a receipt: [type] identifies it. */
data class IpgGateway(val type: Int?, val name: String?, val icon: String?) {
    val code: Int? get() = type
    val logo: String? get() = icon
}

/** A marketer's request to send a payment link: receipt ([ipgCode]), wallet ([isSandbox]), phone ([description]). */
data class BazaryabLinkRequest(val ipgCode: String?, val isSandbox: Boolean, val description: String?)
