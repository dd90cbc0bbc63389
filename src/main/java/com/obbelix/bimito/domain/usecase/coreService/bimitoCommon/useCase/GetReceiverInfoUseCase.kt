/*
 * Fetches receiver info for one id: SingleUseCase passes in a Long, the repository looks it up,
 * and task wraps the response in DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiverInfoResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetReceiverInfoUseCase @Inject constructor(
    private val bimitoCommmonRepository: BimitoCommonRepository
) : SingleUseCase<Long, ReceiverInfoResponseEns>() {

    /**
     * The id is forwarded unchanged with no range check, so a zero or negative value goes straight
     * to getReceiverInfo.
     */
    override suspend fun task(id: Long): Result2<ReceiverInfoResponseEns> =
        Result2(bimitoCommmonRepository.getReceiverInfo(id))
}
