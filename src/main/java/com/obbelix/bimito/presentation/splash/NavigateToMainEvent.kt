/*
 * Navigation event for the splash-to-home action; args exposes the base event's argumentMap so
 * callers can fill in destination arguments.
 */
package com.obbelix.bimito.presentation.splash

import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.NavigationEvent

/**
 * Leaves the splash screen for the home screen; [args] go to the destination.
 */
class NavigateToMainEvent : NavigationEvent(R.id.action_splashFragment_to_homeFragment) {
    val args: MutableMap<String, Any?>
        get() = argumentMap
}
