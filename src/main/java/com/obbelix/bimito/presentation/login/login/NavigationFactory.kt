/*
 * Gives the single direction the login screens use to leave for home after signing in.
 */
package com.obbelix.bimito.presentation.login.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obbelix.bimito.R

/** Where the login flow returns to once the user has signed in: home, leaving the flow. */
object NavigationFactory {
    /**
     * Creates a new action with no arguments on each call.
     */
    fun returnDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_global_homeFragment)
}
