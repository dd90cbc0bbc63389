/*
 * Loads delivery addresses for a Long id from BimitoCommonRepository and returns them wrapped in
 * DataResult, aliased Result2, with no filtering or mapping here.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetDeliveryAddressesUseCase @Inject constructor(
    private val bimitoCommmonRepository: BimitoCommonRepository
) : SingleUseCase<Long, List<AddressResponseEns>?>() {
    /**
     * The id goes to getDeliveryAddresses unchanged, and a null list stays null inside the result.
     */
    override suspend fun task(id: Long): Result2<List<AddressResponseEns>?> {
        return Result2(bimitoCommmonRepository.getDeliveryAddresses(id))
    }
}
