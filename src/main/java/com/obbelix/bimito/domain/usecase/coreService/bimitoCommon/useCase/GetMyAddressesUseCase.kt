/*
 * Fetches addresses for a Long id through BimitoCommonRepository.getMyAddresses and returns them
 * wrapped in DataResult, aliased Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetMyAddressesUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository,
) : SingleUseCase<Long, List<AddressResponseEns>?>() {
    /**
     * It has the same input and result types as GetDeliveryAddressesUseCase but calls
     * getMyAddresses instead of getDeliveryAddresses.
     */
    override suspend fun task(id :Long): Result2<List<AddressResponseEns>?> {
        return Result2(bimitoCommonRepository.getMyAddresses(id))
    }
}
