package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import app.core.base.domain.Result
import app.core.base.domain.usecase.DeviceResponse
import app.core.base.domain.usecase.UseCase
import app.core.base.domain.usecase.common.model.DeviceRequest
import app.core.base.domain.usecase.common.repository.CommonRepository

class DeviceUseCase(private val bimitoCommmonRepository: CommonRepository) : UseCase<DeviceRequest, DeviceResponse>() {


    /**
     * Passes the FCM token, device id and app version from the request, in that order, to
     * registerDevice.
     */
    override suspend fun task(request: DeviceRequest): Result<DeviceResponse> {
        // Only BimitoCommonDataRepository exposes registerDevice, so another CommonRepository
        // implementation throws ClassCastException.
        val response = (bimitoCommmonRepository as BimitoCommonDataRepository)
            .registerDevice(request.fcmToken, request.deviceId, request.appVersion)
        return Result(response)
    }

}
