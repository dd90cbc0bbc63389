/*
 * Wraps one mutable, nullable prefix string in a parcelable data class.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrefixModel(
    var prefix: String? = null
):Parcelable
