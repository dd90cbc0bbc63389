/*
 * Lets a screen read a value that a picker left in the saved state of a back-stack entry, waiting
 * until that entry resumes, and offers alias names over setNavigationResult for the sending side.
 */
package com.obbelix.bimito.common.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController

// Results a picker hands back to the screen below it on the back stack, and how that screen reads them.

/** Same as [setNavigationResult]: [value] under [key] for the previous back-stack entry; [dismiss] closes this screen. */
fun Fragment.sendResult(key: String, value: Any?, dismiss: Boolean) = setNavigationResult(key, value, dismiss)

/**
 * Calls [onResult] with a value put under [key] into the saved state of the back-stack entry
 * [destinationId], once that entry is on top again (resumed: the picker above it has closed), so
 * [onResult] may navigate on. [remove] takes the value out once read, so it is handled once.
 * Listens while this screen's view lives.
 */
fun <T> Fragment.getNavigationResult(@IdRes destinationId: Int, key: String, remove: Boolean, onResult: (T) -> Unit) {
    val navController = findNavController()
    // Throws IllegalArgumentException when destinationId is not on the back stack, so call it only
    // while that entry exists.
    val entry = navController.getBackStackEntry(destinationId)
    val handle = entry.savedStateHandle
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && handle.contains(key)) {
            val value = handle.get<T>(key)
            // Removed before onResult runs, so a navigation started by onResult cannot meet the
            // same value at the next resume; a key holding null is removed but not handed over.
            if (remove) handle.remove<T>(key)
            if (value != null) onResult(value)
        }
    }
    // The entry's lifecycle replays events up to its current state, so when the entry is already
    // resumed a waiting value is delivered at once.
    entry.lifecycle.addObserver(observer)
    // Drops the entry observer when this view dies, so a recreated view adds a fresh observer
    // instead of stacking a second one.
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) entry.lifecycle.removeObserver(observer)
    })
}

/** A picked company for the screen below under [key]; [closeFragment] closes this picker. */
fun Fragment.setBackStackResult(key: String, selectedCompany: Any?, closeFragment: Boolean) =
    setNavigationResult(key, selectedCompany, closeFragment)
