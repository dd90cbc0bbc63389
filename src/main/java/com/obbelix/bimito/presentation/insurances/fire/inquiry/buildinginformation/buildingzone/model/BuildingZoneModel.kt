/*
 * Parcelable holder for a building zone's title plus optional province and city ids.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingZoneModel(
    val title: String,
    val provinceId: Int?,
    val cityId: Int?
) : Parcelable
