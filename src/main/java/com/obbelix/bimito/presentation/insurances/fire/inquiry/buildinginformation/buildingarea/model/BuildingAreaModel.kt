/*
 * Carries a building area as text; it is parcelable so it can be put in a Bundle.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingAreaModel(
    val buildingAreaValue: String = ""
) : Parcelable
