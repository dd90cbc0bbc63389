/*
 * Guards navigation against double taps. It compares the controller's current destination with the
 * one the caller expects and navigates only when they match.
 */
package com.obbelix.bimito.common.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

/** Navigation that ignores a second tap. */
object NavigationUtils {

    /**
     * Navigates with [directions] only while [currentDestination] is still the current destination
     * (a repeated tap finds another one); [popUpTo], when given, is popped (inclusive) first, so the
     * screen it names is shown afresh.
     */
    fun safeNavigate(fragment: Fragment, @IdRes currentDestination: Int, directions: NavDirections, @IdRes popUpTo: Int = 0) {
        val navController = fragment.findNavController()
        // After the first tap navigates, the current destination differs, so a second tap returns
        // here. A null current destination also returns.
        if (navController.currentDestination?.id != currentDestination) return
        // Zero means there is no pop target. A given id is popped inclusive, so that destination
        // is built again rather than reused.
        val options = if (popUpTo != 0) NavOptions.Builder().setPopUpTo(popUpTo, true).build() else null
        navController.navigate(directions, options)
    }
}
