/*
 * Fetches reserve-shipping data for one id: SingleUseCase passes in a Long, the repository returns
 * the response, and task wraps it in DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReserveShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetReserveShippingUseCase @Inject constructor(
    private val bimitoCommmonRepository: BimitoCommonRepository
) : SingleUseCase<Long, ReserveShippingResponseEns>() {

    /**
     * The id reaches getReserveShipping as given, and its response is wrapped without changes, so
     * the caller sees exactly what the repository returned.
     */
    override suspend fun task(id: Long): Result2<ReserveShippingResponseEns> =
        Result2(bimitoCommmonRepository.getReserveShipping(id))
}
