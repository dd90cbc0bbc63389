/*
 * Parcelable data holder that carries a single issue type string between screens.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PriceDataModel(
    val issueType : String) : Parcelable {


}
