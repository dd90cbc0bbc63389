/*
 * Builds the navigation action to the password screen, with arguments added at run time.
 */
package com.obbelix.bimito.presentation.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.obbelix.bimito.R
import java.io.Serializable

/**
 * From the mobile-number screen to the password screen for a number that has an account;
 * [arguments] carries the optional "originName" (where to go after signing in).
 */
class NavigationArgs : NavDirections {
    val arguments: MutableMap<String, Any?> = mutableMapOf()

    override fun getActionId(): Int = R.id.action_enterMobileFragment_to_enterPasswordFragment

    override fun getArguments(): Bundle = Bundle().apply {
        // Every value must be Serializable or null. Anything else throws ClassCastException when
        // the Bundle is built.
        arguments.forEach { (key, value) -> putSerializable(key, value as Serializable?) }
    }
}
