/*
 * Mutable Parcelable record of one building's details, which Parcelize lets it be passed between
 * Android components.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingInformationModel(
    var floors: Int? = null,
    var buildingPlaqueNumber: String? = null,
    var buildingPhoneNumber: String? = null,
    var listPostalCode: ArrayList<String> = arrayListOf(),
    var buildingAddress: String? = null,
    var floorNumber: String? = null,
    var flatNumber: String? = null
) : Parcelable
