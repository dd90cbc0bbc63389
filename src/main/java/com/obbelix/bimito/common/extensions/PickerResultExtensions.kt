/*
 * Screen-side helpers for a picker's answer: setResultListener observes the back-stack entry's
 * saved state as LiveData and consumes each value, while the sending aliases all end in
 * setNavigationResult. Also closes a sheet or screen and shows toasts.
 */
package com.obbelix.bimito.common.extensions

import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

// Results between a picker and the screen that opened it, through the back-stack entries'
// saved state (the navigation results of androidx.navigation).

/**
 * Calls [block] with each value put under [key] into the saved state of the back-stack entry of
 * [destinationId] (this screen's own entry, where a sheet opened from here leaves its answer),
 * while this screen's view lives; a value is handed over once.
 */
fun <T> Fragment.setResultListener(@IdRes destinationId: Int, key: String, block: (T) -> Unit) {
    // Throws when destinationId is not on the back stack; use this screen's own destination so
    // that answers from the sheets it opens arrive.
    val handle = findNavController().getBackStackEntry(destinationId).savedStateHandle
    handle.getLiveData<T>(key).observe(viewLifecycleOwner) { value ->
        if (value != null) {
            // Cleared before block runs. The null set here is dispatched again and skipped by the
            // check above, and a recreated view, which LiveData hands the current value, finds
            // null instead of replaying the answer.
            handle.set<T>(key, null)
            block(value)
        }
    }
}

/** Same as [setResultListener]. */
fun <T> Fragment.registerFragmentBackPressedListener(@IdRes destinationId: Int, key: String, block: (T) -> Unit) =
    setResultListener(destinationId, key, block)

/** Same as [setResultListener], typed by the listening screen. */
fun <T, F : Fragment> F.listenForResult(@IdRes destinationId: Int, key: String, block: (T) -> Unit) =
    setResultListener(destinationId, key, block)

/** Hands [value] under [key] to the screen that opened this one (see [setNavigationResult]). */
fun Fragment.setResult(key: String, value: Any?) = setNavigationResult(key, value)

/** [setNavigationResult] with the screen as first argument. */
fun setFragmentResult(fragment: Fragment, key: String, value: Any?, dismiss: Boolean = false) =
    fragment.setNavigationResult(key, value, dismiss)

/** Hands the chosen zone under [key] (the picker type) back and closes the picker. */
fun Fragment.sendZoneResult(key: String, zone: Any?, needSave: Boolean = false) =
    setNavigationResult(key, zone, dismiss = true)

/** Closes this sheet (or pops this screen). */
fun Fragment.closeBottomSheet() {
    // A dialog destination closes through dismiss, which also pops its entry; any other screen is
    // popped from the nav controller.
    if (this is DialogFragment) dismiss() else findNavController().popBackStack()
}

/** Shows [message] as a short toast. */
fun Fragment.showMessage(message: String?) = showToast(message)

/** Shows an error [message] as a long toast; nothing when it is empty. */
fun Fragment.showErrorMessage(message: String?) {
    // Nothing is shown while detached (no context), or for null or empty text.
    val context = context ?: return
    if (message.isNullOrEmpty()) return
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/** Same as [showErrorMessage]. */
fun Fragment.showError(message: String?) = showErrorMessage(message)
