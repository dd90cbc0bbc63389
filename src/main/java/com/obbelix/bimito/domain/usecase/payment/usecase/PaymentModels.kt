/*
 * Gives the older payment flow its own names for the general payment models: a typealias for the
 * quote, and small classes whose extra properties read the same fields under other names.
 */
package com.obbelix.bimito.domain.usecase.payment.usecase

import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns

/** The price to pay of a receipt (older payment flow): the same quote as the general payment's. */
typealias PaymentPriceInfo = GeneralPaymentResponseEns

/** A payment gateway of a receipt: [type] identifies it. */
data class IpgGateway(val type: Int?, val name: String?, val icon: String?) {
    /**
     * code and logo are computed on each read. They are declared outside the constructor, so they
     * take no part in equals, hashCode, copy or toString.
     */
    val code: Int? get() = type
    val logo: String? get() = icon
}

/** A marketer's request to send a payment link: receipt ([ipgCode]), wallet ([isSandbox]), phone ([description]). */
data class BazaryabLinkRequest(val ipgCode: String?, val isSandbox: Boolean, val description: String?)
