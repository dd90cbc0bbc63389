/*
 * Parcelable pair of a numeric id and a title whose defaults allow building it with no arguments.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuildingAgeModel(
    val id: Int = -1,
    val title: String = "",
) : Parcelable
