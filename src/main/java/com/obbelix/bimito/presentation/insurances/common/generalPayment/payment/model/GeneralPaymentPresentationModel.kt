/*
 * Parcelable title and value pair; both are nullable and data class equality compares both.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralPaymentPresentationModel (
    val title: String?,
    val value: String?
):Parcelable
