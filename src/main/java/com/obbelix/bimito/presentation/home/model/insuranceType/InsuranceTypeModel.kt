/*
 * Parcelable record of an insurance type's id, title, icon and new-label flag.
 */
package com.obbelix.bimito.presentation.home.model.insuranceType

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsuranceTypeModel(
    var id: Int,
    var title: String,
    var icon: String,
    var newLabel: Boolean
) : Parcelable
