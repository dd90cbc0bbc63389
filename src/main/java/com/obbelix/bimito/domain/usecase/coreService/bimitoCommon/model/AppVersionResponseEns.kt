/*
 * Carries version numbers for two platforms, a description and a launch date, all nullable with
 * null defaults.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class AppVersionResponseEns(
    var id: Int? = null,
    var androidAppVersion: Double? = null,
    var iOSAppVersion: Double? = null,
    val description: String? = null,
    val androidAppVersionMarketing: Double? = null,
    val iOSAppVersionMarketing: Double? = null,
    var launchDate: String? = null
)
