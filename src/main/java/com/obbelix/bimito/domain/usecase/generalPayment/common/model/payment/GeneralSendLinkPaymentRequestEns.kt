package com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment

/** A payment link of receipt [receiptId] sent by a marketer to [phoneNumber]. */
class GeneralSendLinkPaymentRequestEns(
    val receiptId: String,
    val useWallet: Boolean,
    val phoneNumber: String,
)
