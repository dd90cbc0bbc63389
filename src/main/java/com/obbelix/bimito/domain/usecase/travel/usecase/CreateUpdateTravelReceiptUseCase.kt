/*
 * Runs receipt creation or update as a single-input use case by forwarding the request to the
 * injected travel repository.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.TravelParamsRequestEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class CreateUpdateTravelReceiptUseCase @javax.inject.Inject constructor(private val travelRepository: TravelRepository) :
    SingleUseCase<TravelParamsRequestEns, ReceiptResponseEns>() {

    /**
     * Passes the request through unchanged and wraps the repository's response in DataResult; an
     * exception from the repository is not caught here.
     */
    override suspend fun task(ens: TravelParamsRequestEns): Result2<ReceiptResponseEns> {
        return Result2(travelRepository.createUpdateTravelReceipt(ens))
    }
}
