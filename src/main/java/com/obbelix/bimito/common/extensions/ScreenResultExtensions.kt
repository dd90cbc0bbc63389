/*
 * A screen's way back to its opener: toasts for messages, and setNavigationResult, which drops a
 * value into the previous back-stack entry's saved state, where the opener's listeners pick it up.
 */
package com.obbelix.bimito.common.extensions

import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

// Messages and results a screen hands back: toasts, and values for the screen it was opened from.

/** Shows [message] as a short toast; nothing when it is null or the screen is detached. */
fun Fragment.showToast(message: String?) {
    // Detached screens have no context and show nothing; empty text is skipped too.
    val context = context ?: return
    if (message.isNullOrEmpty()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Same as [Fragment.showToast], with the screen as first argument. */
@JvmName("showToastOn")
fun showToast(fragment: Fragment, message: String?) = fragment.showToast(message)

/**
 * Hands [value] under [key] to the previous back-stack entry's saved state (where the screen that
 * opened this one reads it); [dismiss] then closes this screen.
 */
fun Fragment.setNavigationResult(key: String, value: Any?, dismiss: Boolean = false) {
    val navController = findNavController()
    // At the start destination there is no previous entry, so the value is lost, but dismiss still
    // closes the screen.
    navController.previousBackStackEntry?.savedStateHandle?.set(key, value)
    // The value is set before closing, so it is in place when the opener resumes and its listener
    // runs.
    if (dismiss) {
        if (this is DialogFragment) dismiss() else navController.popBackStack()
    }
}

/** Same as [Fragment.setNavigationResult], with the screen as first argument. */
@JvmName("setNavigationResultOf")
fun setNavigationResult(fragment: Fragment, key: String, value: Any?, dismiss: Boolean = false) =
    fragment.setNavigationResult(key, value, dismiss)
