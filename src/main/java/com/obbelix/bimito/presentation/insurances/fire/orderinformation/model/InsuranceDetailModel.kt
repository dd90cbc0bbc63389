/*
 * A Parcelable pair of nullable strings: the chosen covers and the company name.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsuranceDetailModel(
    val covers: String?,
    val companyName: String?
) : Parcelable
