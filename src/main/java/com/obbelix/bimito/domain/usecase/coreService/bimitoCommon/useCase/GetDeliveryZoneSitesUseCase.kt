/*
 * Gets delivery provinces for a Long id through BimitoCommonRepository.getDeliveryZones and wraps
 * the list in DataResult, aliased Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeliveryProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetDeliveryZoneSitesUseCase @Inject constructor(
    private val bimitoCommmonRepository: BimitoCommonRepository
    ) : SingleUseCase<Long, List<DeliveryProvinceResponseEns>?>(){

        /**
         * Each element comes back as DeliveryProvinceResponseEns exactly as the repository
         * produced it; nothing is converted or sorted here.
         */
        override suspend fun task(id:Long):Result2<List<DeliveryProvinceResponseEns>?>{
            return Result2(bimitoCommmonRepository.getDeliveryZones(id))
        }
}
