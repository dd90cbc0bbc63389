/*
 * Declares the suspend calls the payment use cases make to price a receipt, send a payment link,
 * fetch checkout info and list Ipg entries. Each use case in this package calls just one of these
 * methods and wraps the reply in DataResult.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.repository

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentIpgResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns

interface GeneralPaymentRepository {
    /**
     * The three discount inputs are plain Strings, so any parsing of giftCode, discountAmount and
     * discountPercent happens in the implementation. A null return is passed through unchanged by
     * GeneralPaymentUseCase.
     */
    suspend fun getPaymentPrice(
        receiptId: String,
        useWallet: Boolean,
        giftCode: String,
        discountAmount: String,
        discountPercent: String
    ): GeneralPaymentResponseEns?

    suspend fun sendLinkPaymentBazaryab(
        receiptId: String,
        useWallet: Boolean,
        phoneNumber: String,
    ): BasicResponseEns

    /**
     * Unlike the other methods, this one takes a whole request object rather than separate fields.
     */
    suspend fun getCheckoutInfo(
        generalCheckoutInfoRequestEns: GeneralCheckoutInfoRequestEns,
    ): GeneralCheckoutInfoResponseEns?

    suspend fun getIpg(
        receiptId: String,
    ): List<GeneralPaymentIpgResponseEns>?
}
