/*
 * Parcelable cover option with an amount, an optional eghtesadiValue and a mutable checked flag
 * that the bottom sheet sets.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverTotalPriceBottomSheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CoverTotalPriceModel(
    var amount: Long? = null,
    var checked: Boolean = false,
    var eghtesadiValue: Long? = null

) : Parcelable
