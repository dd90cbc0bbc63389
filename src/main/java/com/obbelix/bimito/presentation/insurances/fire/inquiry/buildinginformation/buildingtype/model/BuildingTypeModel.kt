/*
 * Parcelable value for a building type: its title, type id and unit count, which defaults to one
 * unit.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingTypeModel(
    val title: String = "",
    val typeId: Int = 0,
    val unitCount: Int = 1
) : Parcelable
