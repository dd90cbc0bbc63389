/*
 * Removes a user address by id by casting the repository to its data-layer type, taking its online
 * data source as the API service and wrapping that service's Address response in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.remote.bimitoCommonApis.Address
import com.obbelix.bimito.domain.usecase.SingleUseCase as ParameterizedUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

/**
 *
 *  Implementation of [ParameterizedUseCase] to handle cases similar to making a User Address List Remove request.
 */

class RemoveAddressUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    ParameterizedUseCase<Long, Address>() {

    private val repository = bimitoCommmonRepository

    override suspend fun task(id: Long): Result<Address> {
        repository as BimitoCommonDataRepository
        // No repository method is used here; the online data source must itself be a
        // BimitoCommonApiService, or this cast throws ClassCastException.
        val service = repository.bimitoCommonOnlineDataSource as BimitoCommonApiService
        val removeAddress = service.removeAddress(id = id)
        return Result(removeAddress)
    }
}
