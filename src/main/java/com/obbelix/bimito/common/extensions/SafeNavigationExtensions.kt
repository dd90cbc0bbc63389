/*
 * Navigation wrappers that first check that the target is known from where the controller stands,
 * plus aliases of that check and a result observer that takes its value out once read.
 */
package com.obbelix.bimito.common.extensions

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

// Navigation that ignores a second tap: an action the current destination does not know (the
// screen has already moved on) is skipped instead of throwing.

/** Navigates by [directions] when the current destination knows its action. */
fun NavController.navigateSafe(directions: NavDirections) {
    // Example: a double tap on a button of screen A. The first tap moves to B, B lacks A's action,
    // so the second tap is dropped. Having no current destination also skips the call.
    if (currentDestination?.getAction(directions.actionId) != null) navigate(directions)
}

/** Navigates by action or destination [resId] when the current destination (or graph) knows it. */
fun NavController.navigateSafe(@IdRes resId: Int, args: Bundle?, navOptions: NavOptions?) {
    // A plain destination id is accepted when the graph finds it, even with no action leading to
    // it.
    val known = currentDestination?.getAction(resId) != null || graph.findNode(resId) != null
    if (known) navigate(resId, args, navOptions)
}

/** Same as [navigateSafe]. */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle?, navOptions: NavOptions?) = navigateSafe(resId, args, navOptions)

/** [navigateSafe] with the controller as first argument. */
fun navigate(navController: NavController, @IdRes resId: Int, args: Bundle?, navOptions: NavOptions?) =
    navController.navigateSafe(resId, args, navOptions)

/**
 * Calls [block] with the value a sheet opened from destination [destinationId] leaves under
 * [resultKey], once that destination is on top again; the value is taken out once read.
 */
fun <T> Fragment.observeResult(@IdRes destinationId: Int, resultKey: String, block: (T) -> Unit) =
    getNavigationResult(destinationId, resultKey, true, block)
