/*
 * Switches and helpers for the travel comparison screen: fixed feature answers, plain enable or
 * disable without dimming, data read from arguments or assets, and a sheet-result listener that
 * keeps the value in place rather than consuming it.
 */
package com.obbelix.bimito.common.extensions

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

// Helpers of the travel comparison screen.

/** Enables [view]. */
fun enable(view: View) {
    // Unlike View.enable, this leaves alpha as it is.
    view.isEnabled = true
}

/** Disables [view]. */
fun disable(view: View) {
    view.isEnabled = false
}

/** Whether the discount-code badge and sheet are offered on comparison screens. */
fun isCouponFeatureEnabled(): Boolean = true

/** Whether the inquiry is for a trip inside the country; the destination picker only offers countries abroad. */
fun Fragment.isDomesticTrip(): Boolean = false

/** The raw data file [name]: the string argument of that name when the screen was given one, else the bundled asset. */
fun Fragment.readRawString(arguments: Bundle, name: String): String =
    arguments.getString(name) ?: readRawResource(requireContext(), name)

/**
 * Calls [onResult] with each value a sheet leaves under [key] in the saved state of the back-stack
 * entry of [targetDestinationId] while this screen's view lives (the value in place is handed over
 * again when the view is recreated; the handlers are idempotent). A null value is handed over only
 * when [launchSingleTop] is false (a sheet that clears its choice).
 */
fun <T> Fragment.setBottomSheetResultListener(
    @IdRes targetDestinationId: Int,
    key: String,
    launchSingleTop: Boolean = true,
    onResult: (T) -> Unit,
) {
    val handle = findNavController().getBackStackEntry(targetDestinationId).savedStateHandle
    // LiveData replays the current value to each new observer, so a value is not consumed here and
    // reaches every recreated view.
    handle.getLiveData<T>(key).observe(viewLifecycleOwner) { value ->
        if (handle.contains(key) && (!launchSingleTop || value != null)) {
            // Runs only while the key is present. With launchSingleTop true a null value is
            // skipped; with false it is passed on, so a sheet can clear the choice.
            onResult(value)
        }
    }
}

/** Same as [getNavigationResult]. */
fun <T> Fragment.findNavigationResult(@IdRes destinationId: Int, key: String, remove: Boolean, onResult: (T) -> Unit) =
    getNavigationResult(destinationId, key, remove, onResult)
