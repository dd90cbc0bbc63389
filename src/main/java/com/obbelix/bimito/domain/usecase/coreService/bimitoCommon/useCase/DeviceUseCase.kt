/*
 * Registers the device by unpacking a DeviceRequest into the repository's device call and wrapping
 * the response in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeviceRequest
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class DeviceUseCase @Inject constructor(private val bimitoCommonRepository: BimitoCommonRepository) :
    SingleUseCase<DeviceRequest, BasicResponseEns>() {

    override suspend fun task(request: DeviceRequest): Result2<BasicResponseEns> {
        // The fields are passed by name, so reordering device's parameters will not misroute them.
        // gcm may be null, and the repository's return type is nullable.
        return Result2(
            bimitoCommonRepository.device(
                gcm = request.gcm,
                deviceType = request.deviceType,
                appVersion = request.appVersion
            )
        )
    }
}
