/*
 * Navigation event for the splash-to-onboarding action; args exposes the base event's argumentMap
 * so callers can fill in destination arguments.
 */
package com.obbelix.bimito.presentation.splash

import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.NavigationEvent

/**
 * Leaves the splash screen for the onboarding pages; [args] go to the destination.
 */
class NavigateToOnboardingEvent : NavigationEvent(R.id.action_splashFragment_to_onboardingFragment) {
    val args: MutableMap<String, Any?>
        get() = argumentMap
}
