/*
 * Holds a payment request and exposes each field under a second name through read-only properties.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment

/**
 * What to pay for a receipt ([sign]): with the wallet when [isPaymentAllowed], with a coupon
 * [couponCode] and its discount. The use case reads the repository's names (absent texts are "").
 */
class GeneralPaymentRequestEns(
    val sign: String,
    val isPaymentAllowed: Boolean,
    val couponCode: String?,
    val discount: String?,
    discountPercent: String?,
) {
    /**
     * These are getters, not stored values, so each read goes back to the constructor property and
     * receiptId always equals sign.
     */
    val receiptId: String get() = sign
    val useWallet: Boolean get() = isPaymentAllowed
    val giftCode: String get() = couponCode.orEmpty()
    val discountAmount: String get() = discount.orEmpty()
    /**
     * Unlike the other aliases, this one is stored once at construction and shadows the
     * constructor parameter of the same name. For example, discountPercent = null stores "".
     */
    val discountPercent: String = discountPercent.orEmpty()
}
