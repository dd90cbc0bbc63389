/*
 * Removes an address by its Long id through the injected repository and returns the repository's
 * BasicResponseEns wrapped in DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class RemoveAddressUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SingleUseCase<Long, BasicResponseEns>() {

    /**
     * Nothing here checks the id first; removeAddress gets it unchanged, and its response is the
     * only result returned.
     */
    override suspend fun task(id: Long): Result2<BasicResponseEns> =
        Result2(bimitoCommonRepository.removeAddress(id))
}
