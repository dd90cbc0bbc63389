package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import result.Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiverInfoResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 * Single-argument use case keyed by a Long id; the repository's receiver info for that id is
 * wrapped in Result2 unchanged.
 */
class GetReceiverInfoUseCase(
    private val bimitoCommmonRepository: BimitoCommonRepository
) : SingleUseCase() {

    override suspend fun task(id: Long): Result2<ReceiverInfoResponseEns> =
        Result2(bimitoCommmonRepository.getReceiverInfo(id))
}
