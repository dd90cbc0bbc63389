package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService
import g.i.a.f.Result
import g.i.a.f.f.Address
import g.i.a.f.f.ParameterizedUseCase
import g.i.a.f.f.f.b.BimitoCommonRepository

/**
 *
 *  Implementation of [ParameterizedUseCase] to handle cases similar to making a User Address List Remove request.
 */

class RemoveAddressUseCase(bimitoCommmonRepository: BimitoCommonRepository) :
    ParameterizedUseCase<Long, Address>() {

    private val repository = bimitoCommmonRepository

    /**
     * The id is the address to remove; the service reply is wrapped as the Result value.
     */
    override suspend fun task(id: Long): Result<Address> {
        repository as BimitoCommonDataRepository
        // Reaches past the repository to the API service directly; both casts must hold or
        // ClassCastException is thrown.
        val service = repository.bimitoCommonOnlineDataSource as BimitoCommonApiService
        val removeAddress = service.removeAddress(id = id)
        return Result(removeAddress)
    }
}
