package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService

import app.core.base.domain.Result
import app.core.base.domain.usecase.UseCase
import app.core.base.domain.usecase.common.model.AddNewAddressRequest
import app.core.base.domain.usecase.common.model.AddNewAddressResponse
import app.core.base.domain.usecase.common.repository.CommonRepository

class AddNewAddressUseCase(private val bimitoCommmonRepository: CommonRepository) :
    UseCase<AddNewAddressRequest, AddNewAddressResponse>() {


    override suspend fun task(
        param: AddNewAddressRequest,
    ): Result<AddNewAddressResponse> {
        // The repository is declared as CommonRepository but cast to BimitoCommonDataRepository
        // and its remote source to BimitoCommonApiService; any other implementation throws
        // ClassCastException here.
        val response = ((bimitoCommmonRepository as BimitoCommonDataRepository).remoteDataSource as BimitoCommonApiService)
            .addNewAddress(param)
        // The second argument is a fixed Persian label passed along with the response.
        return Result(response, "آدرس های کاربر")
    }
}
