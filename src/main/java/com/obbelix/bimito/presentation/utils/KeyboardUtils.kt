/*
 * Forwards fragment-level UI helpers (keyboard, analytics, toast, error, loading) to the extension
 * functions of the common package. It also adds a way to receive results passed back through the
 * navigation back stack: observeResult reads the SavedStateHandle of the current back-stack entry
 * and watches one key for the lifetime of the fragment's view.
 */
package com.obbelix.bimito.presentation.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.extensions.hideLoading
import com.obbelix.bimito.common.extensions.logEvent
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.common.extensions.showKeyboard as showSoftKeyboard

/** Keyboard helpers of the screens, with the screen as argument. */
object KeyboardUtils {
    /** Opens the soft keyboard for the focused field of [fragment]. */
    fun showKeyboard(fragment: Fragment) = fragment.showSoftKeyboard()

    /** Analytics event [event] of [fragment] with its [path]. */
    fun logEvent(fragment: Fragment, event: String, vararg path: String) = fragment.logEvent(event, *path)

    /** Runs [onResult] with each result handed back to [fragment] under [key]; [remove] clears it once taken. */
    fun <T> observeResult(fragment: Fragment, key: String, remove: Boolean, onResult: (T) -> Unit) {
        // Returns without observing when there is no current back-stack entry, so onResult is
        // never called in that case.
        val handle = NavHostFragment.findNavController(fragment).currentBackStackEntry?.savedStateHandle ?: return
        observeResult(fragment.viewLifecycleOwner, handle, key, remove, onResult)
    }

    // remove() detaches the observed LiveData, so after a taken result a fresh one is watched for the next.
    private fun <T> observeResult(owner: LifecycleOwner, handle: SavedStateHandle, key: String, remove: Boolean, onResult: (T) -> Unit) {
        // The observation is bound to the owner, so it stops when that view lifecycle is
        // destroyed.
        handle.getLiveData<T>(key).observe(owner) {
            onResult(it)
            if (remove) {
                handle.remove<T>(key)
                // Re-registers with remove always true, so later results are also cleared after
                // delivery.
                observeResult(owner, handle, key, true, onResult)
            }
        }
    }

    fun showToast(fragment: Fragment, message: String?) = fragment.showToast(message)

    fun showError(fragment: Fragment, error: ErrorState) = fragment.showError(error)

    fun hideLoading(fragment: Fragment) = fragment.hideLoading()
}
