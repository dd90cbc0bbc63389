/*
 * Carries the app version, the device type and a nullable gcm value.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class DeviceRequest(
    val appVersion: Int,
    val deviceType: String,
    val gcm: String?
)
