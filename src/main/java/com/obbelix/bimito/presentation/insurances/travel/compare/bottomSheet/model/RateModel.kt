/*
 * Parcelable data holder for one company's rating scores and link, whose overall rate is rounded
 * once when the object is built.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model

import android.os.Parcelable

import java.math.RoundingMode

import kotlinx.parcelize.Parcelize

@Parcelize
data class RateModel(
    var id : Int?, var companyName : String?, var rate : Float?, var totalReviews : Long?,
    var premiumAmountRate : Long? ,
    var insuranceCoverageRate : Long? ,
    var supportRate : Long? ,
    var amountDamageRate : Long? ,
    var url : String? ,
) : Parcelable {

    /**
     * Runs only on construction, so a later assignment to rate is not rounded; null stays null,
     * and 4.25 becomes 4.3 because HALF_UP rounds the tie upward.
     */
    init {
        // Round the rate to one decimal place
        rate = rate?.toBigDecimal()?.setScale(1, RoundingMode.HALF_UP)?.toFloat()
    }
}
