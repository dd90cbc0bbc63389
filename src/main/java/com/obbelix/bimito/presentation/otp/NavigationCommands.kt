/*
 * Builds the navigation action the OTP screen follows after sign-in: a global action to the home
 * destination with no arguments.
 */
package com.obbelix.bimito.presentation.otp

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obbelix.bimito.R

/** Where the OTP screen goes: home, once signed in. */
object NavigationCommands {
    fun openHome(): NavDirections = ActionOnlyNavDirections(R.id.action_global_homeFragment)
}
