/*
 * Fetches the initial shipping response for a request through the injected BimitoCommonRepository
 * and wraps it in a DataResult, which SingleUseCase then hands to onSuccess.
 */
package com.obbelix.bimito.domain.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class InitialShippingUseCase @Inject constructor(
    private val bimitoCommmonRepository: BimitoCommonRepository
) : SingleUseCase<InitialShippingRequestEns, InitialShippingResponseEns>() {

    override suspend fun task(ens: InitialShippingRequestEns): DataResult<InitialShippingResponseEns> {
        // Repository exceptions are not caught here; they propagate into SingleUseCase's launched
        // coroutine, which routes them to onError.
        return DataResult(bimitoCommmonRepository.initialShipping(ens))
    }
}
