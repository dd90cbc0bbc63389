package com.obbelix.bimito.data.generalPayment

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentIpgResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns

/** Remote calls of the general payment: gateways, price to pay, payment link for marketers. */
interface GeneralPaymentApi {
    /**
     * Both the list and its absence are possible; a null result means no answer was given.
     */
    suspend fun getIpg(type: String?): List<GeneralPaymentIpgResponseEns>?
    suspend fun getPaymentPrice(type: String?, test: Boolean, receiptID: String?, couponCode: String?, addBonTPlus: String?): GeneralPaymentResponseEns?
    suspend fun sendLinkPaymentBazaryab(receiptId: String?, useWallet: Boolean, phoneNumber: String?): BasicResponseEns?
}
