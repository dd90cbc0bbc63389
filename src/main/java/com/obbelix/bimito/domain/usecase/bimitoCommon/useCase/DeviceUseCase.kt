/*
 * Registers the device by splitting a DeviceRequest into its fcmToken, deviceId and appVersion,
 * passing them to the concrete repository's registerDevice, and wrapping the basic response in a
 * DataResult.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.BasicResponseEns as DeviceResponse
import com.obbelix.bimito.domain.usecase.SingleUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeviceRequest
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class DeviceUseCase(private val bimitoCommmonRepository: CommonRepository) : UseCase<DeviceRequest, DeviceResponse>() {


    override suspend fun task(request: DeviceRequest): Result<DeviceResponse> {
        // Calls the repository itself rather than its remote source, so only this one cast must
        // hold.
        val response = (bimitoCommmonRepository as BimitoCommonDataRepository)
            .registerDevice(request.fcmToken, request.deviceId, request.appVersion)
        return Result(response)
    }

}
