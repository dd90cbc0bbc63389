package com.obbelix.bimito.remote.dto

/** Latest and minimum ("marketing") app versions per platform, with a note and launch date. */
data class AppVersionResponseDto(
    val id: Int? = null,
    val androidAppVersion: Double? = null,
    val iOSAppVersion: Double? = null,
    val description: String? = null,
    val androidAppVersionMarketing: Double? = null,
    val iOSAppVersionMarketing: Double? = null,
    val launchDate: String? = null
) : BaseDto
