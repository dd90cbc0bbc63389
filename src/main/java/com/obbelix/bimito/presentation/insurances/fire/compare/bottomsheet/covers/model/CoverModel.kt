/*
 * Pairs a CoverType with a mutable checked flag, parcelable between Android components.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defaults are NONE and unchecked; changing isChecked also changes equals and hashCode.
 */
@Parcelize
data class CoverModel(val type:CoverType=CoverType.NONE,var isChecked:Boolean=false):Parcelable{}
