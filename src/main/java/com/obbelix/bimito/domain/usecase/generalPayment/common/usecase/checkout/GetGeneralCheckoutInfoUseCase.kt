/*
 * Adapts getCheckoutInfo to the SingleUseCase contract: a request passes through task into the
 * repository, and the reply comes back wrapped in DataResult.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.checkout

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository

class GetGeneralCheckoutInfoUseCase @javax.inject.Inject constructor(private val generalPaymentRepository: GeneralPaymentRepository) :
    SingleUseCase<GeneralCheckoutInfoRequestEns, GeneralCheckoutInfoResponseEns?>() {
    /**
     * Suspends until the repository answers. The response, null included, goes into Result2
     * without mapping, and repository exceptions are not caught here.
     */
    override suspend fun task(ens: GeneralCheckoutInfoRequestEns): Result2<GeneralCheckoutInfoResponseEns?> =
        Result2(
            generalPaymentRepository.getCheckoutInfo(ens)
        )
}
