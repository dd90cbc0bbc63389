/*
 * Parcelable gateway row. The view model fills in only type, name and icon; the fields are
 * mutable.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class GeneralIpgPresentationModel(
    var type: Int?,
    var name: String?,
    var icon: String?,
    var subtitle: String? = null,
    var selected: Boolean = false,
):Parcelable
