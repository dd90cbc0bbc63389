/*
 * Defines the two kinds of checkout rows, plain and coverage. Each is a parcelable pair of
 * nullable title and value, so the checkout screen can lay the kinds out differently.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class GeneralCheckOutPresentationModel {
    @Parcelize
    data class NormalModel(
        val title: String?,
        val value: String?
    ) : GeneralCheckOutPresentationModel(), Parcelable

    @Parcelize
    data class CoverageModel(
        val title: String?,
        val value: String?
    ) : GeneralCheckOutPresentationModel(), Parcelable
}
