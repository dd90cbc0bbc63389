/*
 * A navigation event from onboarding to home that exposes the base event's argument map.
 */
package com.obbelix.bimito.presentation.onboarding

import androidx.navigation.NavOptions
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.NavigationEvent

/**
 * Leaves the onboarding pages for the home screen; [arguments] go to the destination.
 */
class OnboardingParams(navOptions: NavOptions?) :
    NavigationEvent(R.id.action_onboardingFragment_to_homeFragment, navOptions) {
    /**
     * Reads the base event's argumentMap on every access.
     */
    val arguments: MutableMap<String, Any?>
        get() = argumentMap
}
