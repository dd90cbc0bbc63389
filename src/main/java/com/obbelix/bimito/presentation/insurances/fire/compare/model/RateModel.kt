/*
 * Parcelable rating record for one company whose init block normalises rate when it is built.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.RoundingMode

@Parcelize
data class RateModel(
    var id: Int?,
    var companyName: String?,
    var rate: Float?,
    var totalReviews: Long?,
    var premiumAmountRate: Long?,
    var insuranceCoverageRate: Long?,
    var supportRate: Long?,
    var amountDamageRate: Long?,
    var url: String?,
) : Parcelable {
    /**
     * Runs only at construction: 4.25f becomes 4.3 and a null rate stays null, but later writes to
     * rate are not rounded.
     */
    init {
        // Round the rate to one decimal place
        rate = rate?.toBigDecimal()?.setScale(1, RoundingMode.HALF_UP)?.toFloat()
    }
}
