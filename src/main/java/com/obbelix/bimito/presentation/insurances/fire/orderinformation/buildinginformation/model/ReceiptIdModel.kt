/*
 * Parcelable wrapper around one nullable receipt ID, which stays null until it is assigned.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReceiptIdModel(
    var receiptId: Long? = null
) : Parcelable
