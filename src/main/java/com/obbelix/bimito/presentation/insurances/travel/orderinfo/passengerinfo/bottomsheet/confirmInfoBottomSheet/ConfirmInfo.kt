/*
 * Parcelable record of one flag, userInfoIsChecked, so it can travel in a Bundle.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfirmInfo(
    val userInfoIsChecked: Boolean,
) : Parcelable
