/*
 * Holds a building structure type's title and id as a Parcelable, defaulting to an empty title and
 * id zero.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingStructureTypeModel(
    var buildingStructureTypeTitle: String = "",
    var buildingStructureTypeId: Int = 0
) : Parcelable
