/*
 * Requests delivery days by passing the whole GetDeliveryTimesRequestEns object to
 * BimitoCommonRepository.getDeliveryTimes and wrapping the returned list in DataResult, aliased
 * Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryDayEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetDeliveryTimeUseCase @Inject constructor(
    private val bimitoCommmonRepository: BimitoCommonRepository
)
    : SingleUseCase<GetDeliveryTimesRequestEns, List<DeliveryDayEns>?>(){

    /**
     * No field of the request is read or checked here; the object is forwarded to the repository
     * untouched, and a null list is wrapped as is.
     */
    override suspend fun task(ens:GetDeliveryTimesRequestEns):Result2<List<DeliveryDayEns>?>{
        return Result2(bimitoCommmonRepository.getDeliveryTimes(ens))

    }

}
