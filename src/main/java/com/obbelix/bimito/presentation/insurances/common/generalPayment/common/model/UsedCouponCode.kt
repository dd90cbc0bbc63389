/*
 * Holds a parcelable record of an applied coupon. Every field defaults to null, meaning no coupon.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UsedCouponCode(
    val code: String? = null,
    val discountPercent: Double? = null,
    val discount: Long? = null,
) : Parcelable
