/*
 * Wraps the repository's order-information lookup in a single-request use case: task passes the
 * request unchanged to getOrderInformation and returns the response inside Result2.
 */
package com.obbelix.bimito.domain.usecase.fire.getorderinformation.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository

class GetOrderInformationUseCase(
    private val repository: FireRepository
) : SingleUseCase<GetOrderInformationRequestEns,GetOrderInformationResponseEns>() {

    override suspend fun task(request: GetOrderInformationRequestEns):
            Result2<GetOrderInformationResponseEns> {
        // There is no try/catch, so any exception the repository throws leaves task instead of
        // ending up in Result2.
        return Result2(repository.getOrderInformation(request))
    }

}
