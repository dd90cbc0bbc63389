/*
 * Turns a GeneralPaymentRequestEns into a price query. task unpacks the request's five fields,
 * passes them to getPaymentPrice in order, and wraps the possibly null response in DataResult.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository

class GeneralPaymentUseCase(private val generalPaymentRepository: GeneralPaymentRepository) :
    SingleUseCase<GeneralPaymentRequestEns, GeneralPaymentResponseEns?>() {
    /**
     * Argument order must match getPaymentPrice's parameters. Because giftCode, discountAmount and
     * discountPercent are all Strings, swapping two of them would still compile.
     */
    override suspend fun task(ens: GeneralPaymentRequestEns): Result2<GeneralPaymentResponseEns?> =
        Result2(
            generalPaymentRepository.getPaymentPrice(
                ens.receiptId,
                ens.useWallet,
                ens.giftCode,
                ens.discountAmount,
                ens.discountPercent
            )
        )
}
