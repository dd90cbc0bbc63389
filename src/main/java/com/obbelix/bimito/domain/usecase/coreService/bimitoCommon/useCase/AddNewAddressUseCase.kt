/*
 * Adds an address by forwarding the request body to the repository and returning the created
 * address wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddressResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class AddNewAddressUseCase @Inject constructor(private val bimitoCommonRepository: BimitoCommonRepository) :
    SingleUseCase<AddNewAddressRequestEns, AddressResponseEns>() {

    override suspend fun task(request: AddNewAddressRequestEns): Result2<AddressResponseEns> {
        // Unlike the other use cases here, this one passes a fixed Persian label as the second
        // constructor argument of the result.
        return Result2(
            bimitoCommonRepository.addNewAddress(
                request
            ),
            "آدرس های کاربر"
        )
    }
}
