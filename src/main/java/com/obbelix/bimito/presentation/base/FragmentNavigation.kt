/*
 * Thin wrapper over a NavController: navigateTo builds NavOptions only when a pop-up is asked for,
 * and it passes no arguments, so the destination gets its argument defaults.
 */
package com.obbelix.bimito.presentation.base

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * Navigation helper of a screen ([BaseBottomSheet.fragmentNavigation]): goes to a destination or
 * action by id, optionally popping the back stack up to another destination first.
 */
class FragmentNavigation(private val navController: NavController) {

    /** Navigates to [id]; when [setPopUpTo] is true, pops up to [popUpTo] ([popUpToInclusive]) first. */
    fun navigateTo(
        @IdRes id: Int,
        setPopUpTo: Boolean = false,
        @IdRes popUpTo: Int = 0,
        popUpToInclusive: Boolean = false,
    ) {
        // popUpTo and popUpToInclusive are read only when setPopUpTo is true; otherwise null
        // options leave the graph's own options for the action.
        val options = if (setPopUpTo) NavOptions.Builder().setPopUpTo(popUpTo, popUpToInclusive).build() else null
        navController.navigate(id, null, options)
    }
}
