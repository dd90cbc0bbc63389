/*
 * Parcelable holder of one installment's month, percent and amount, each nullable and defaulting
 * to null.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstallmentModel(
    var month: Int? = null,
    val percent: Double?=null,
    var amount: Int? = null,
): Parcelable
