/*
 * Sends a payment link for a receipt to a phone number. It forwards three fields of
 * GeneralSendLinkPaymentRequestEns to sendLinkPaymentBazaryab and wraps the reply in DataResult.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralSendLinkPaymentRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository

class GeneralSendLinkPaymentBazaryabUseCase(private val generalPaymentRepository: GeneralPaymentRepository) :
    SingleUseCase<GeneralSendLinkPaymentRequestEns, BasicResponseEns?>() {
    /**
     * The repository returns a non-null BasicResponseEns, but this result type is declared
     * nullable, so callers still see BasicResponseEns?.
     */
    override suspend fun task(ens: GeneralSendLinkPaymentRequestEns): Result2<BasicResponseEns?> =
        Result2(
            generalPaymentRepository.sendLinkPaymentBazaryab(
                ens.receiptId,
                ens.useWallet,
                ens.phoneNumber
            )
        )
}
