/*
 * Sends an add-address request straight to the remote API and wraps the reply in a DataResult
 * together with a fixed label string, going past the repository interface to reach its remote
 * source.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SingleUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns as AddNewAddressRequest
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns as AddNewAddressResponse
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class AddNewAddressUseCase(private val bimitoCommmonRepository: CommonRepository) :
    UseCase<AddNewAddressRequest, AddNewAddressResponse>() {


    override suspend fun task(
        param: AddNewAddressRequest,
    ): Result<AddNewAddressResponse> {
        // Both casts must hold: the injected repository must be a BimitoCommonDataRepository whose
        // remoteDataSource is a BimitoCommonApiService, or this throws ClassCastException before
        // any request is made.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .addNewAddress(param)
        return Result(response, "آدرس های کاربر")
    }
}
