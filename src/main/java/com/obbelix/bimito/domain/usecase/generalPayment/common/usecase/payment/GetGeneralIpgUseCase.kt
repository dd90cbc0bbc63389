/*
 * Fetches the Ipg entries for a receipt. The input is the bare receipt id String, which is passed
 * to getIpg.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentIpgResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository

class GetGeneralIpgUseCase(private val generalPaymentRepository: GeneralPaymentRepository) :
    SingleUseCase<String, List<GeneralPaymentIpgResponseEns>?>() {
    /**
     * An empty list and null are both wrapped as they are, with nothing here to tell them apart.
     */
    override suspend fun task(receiptId: String): Result2<List<GeneralPaymentIpgResponseEns>?> =
        Result2(
            generalPaymentRepository.getIpg(receiptId)
        )
}
