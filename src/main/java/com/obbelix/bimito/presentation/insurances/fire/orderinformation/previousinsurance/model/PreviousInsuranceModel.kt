/*
 * Parcelable form data for a previous insurance: an optional old expiry date and two separate
 * check flags, which all default to null or false.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.previousinsurance.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreviousInsuranceModel(
    val oldExpireDate: String? = null,
    val isCheckHasOldInsurance: Boolean = false,
    val isCheckHasNotOldInsurance: Boolean = false
): Parcelable
