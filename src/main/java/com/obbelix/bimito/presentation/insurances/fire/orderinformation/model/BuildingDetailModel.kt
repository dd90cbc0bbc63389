/*
 * A Parcelable record of the insured building and its location. Every value, including area and
 * costs, is a nullable String with no default, so callers must pass each one.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingDetailModel(
    val province: String?,
    val city: String?,
    val buildingType: String?,
    val buildingUnitCount: String?,
    val buildingStructureType: String?,
    val buildingLifespan: String?,
    val buildingArea: String?,
    val homeContentValue: String?,
    val constructionCost: String?,
) : Parcelable
