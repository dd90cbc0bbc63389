/*
 * Holds optional Android and iOS app versions, their marketing versions, a description and a
 * launch date, and is Parcelable so it can travel in Bundles.
 */
package com.obbelix.bimito.presentation.splash.model.appVersion

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionModel(
    var id: Int? = null,
    val androidAppVersion: Double? = null,
    val iOSAppVersion: Double? = null,
    val description: String? = null,
    val androidAppVersionMarketing: Double? = null,
    val iOSAppVersionMarketing: Double? = null,
    var LaunchDate: String? = null
) : Parcelable
