/*
 * Parcelable pair of an optional id and title, so it can travel in Bundles.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PassengerAgeModel(
    var id: Int?,
    var title: String?
) : Parcelable
