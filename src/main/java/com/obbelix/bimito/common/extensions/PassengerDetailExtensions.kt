package com.obbelix.bimito.common.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo

/** True when the passenger-detail row holds a value (text not blank, a chosen gender or visa). */
fun PassengerDetailInfo?.isValid(): Boolean = !this?.value.isNullOrBlank()

/**
 * Calls [onResult] with each value a picker leaves under [key] in the saved state of the back-stack
 * entry of [destinationId] (see [getNavigationResult]); [remove] takes it out once read.
 */
fun <T> Fragment.getBackStackData(@IdRes destinationId: Int, key: String, remove: Boolean, onResult: (T) -> Unit) =
    getNavigationResult(destinationId, key, remove, onResult)
