/*
 * Forwards a receiver-info request to the common repository and wraps the basic response it
 * returns in a DataResult for the single use case's caller.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.SetReceiverInfoRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class SetReceiverInfoUseCase @Inject constructor(private val bimitoCommmonRepository: BimitoCommonRepository) :
    SingleUseCase<SetReceiverInfoRequestEns, BasicResponseEns>() {
    override suspend fun task(ens: SetReceiverInfoRequestEns): DataResult<BasicResponseEns> {
        // No validation or mapping happens here: the request goes through as given, and a thrown
        // error leaves task without a result.
        return DataResult(bimitoCommmonRepository.setReceiverInfo(ens))
    }
}
