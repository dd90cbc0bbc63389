/*
 * A process-wide object of context helpers. It tracks the last attached screen through a weak
 * reference, wraps toasts, navigation results and analytics events around a given fragment, hides
 * the keyboard and reads asset JSON. attach and detach must be paired with a screen's lifecycle
 * for currentFragment to reflect the screen on show; the other helpers use only the fragment they
 * are given.
 */
package com.obbelix.bimito.common.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.obbelix.bimito.common.extensions.logEvent
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Helpers that need a context: the screen currently attached (for messages shown outside a
 * screen's own code) and reading the app's bundled data files.
 */
object ContextUtils {

    /** Closes [dialog] when it is showing. */
    fun dismissDialog(dialog: android.app.Dialog?) {
        // A null dialog, or one that is not showing, is left alone.
        if (dialog?.isShowing == true) dialog.dismiss()
    }

    /**
     * Weak, so a finished screen is not kept in memory by this object; after garbage collection,
     * currentFragment reads null even without detach.
     */
    private var attached: WeakReference<Fragment>? = null

    /** The screen last attached with [attach] and not yet detached, if any. */
    val currentFragment: Fragment?
        get() = attached?.get()

    /** A screen's analytics event (see [com.obbelix.bimito.common.extensions.logEvent]). */
    fun trackScreen(fragment: Fragment, event: String, vararg path: String) = fragment.logEvent(event, *path)

    /** A tap's analytics event: [path] ends with the control's name. */
    fun trackAction(fragment: Fragment, event: String, vararg path: String) = fragment.logEvent(event, *path)

    fun attach(fragment: Fragment) {
        attached = WeakReference(fragment)
    }

    fun detach(fragment: Fragment) {
        // The identity check keeps a late detach from clearing a newer screen: A is attached, then
        // B, then A detaches, and B stays current.
        if (attached?.get() === fragment) attached = null
    }

    /** Shows [message] on [fragment] as a short toast (nothing when empty). */
    fun showMessage(fragment: Fragment, message: String?) {
        // A detached fragment has no context, so nothing is shown.
        val context = fragment.context ?: return
        if (!message.isNullOrEmpty()) android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** Shows the error [message] on [fragment] as a long toast (nothing when empty). */
    fun showErrorMessage(fragment: Fragment, message: String?) {
        val context = fragment.context ?: return
        if (!message.isNullOrEmpty()) android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show()
    }

    /** Shows [error]'s message on [fragment] as a short toast (nothing when empty). */
    fun showMessage(fragment: Fragment, error: com.obbelix.bimito.common.exception.ErrorState) =
        showMessage(fragment, error.message)

    /** Shows [message] (a text or an [com.obbelix.bimito.common.exception.ErrorState]) as a short toast. */
    fun showToast(fragment: Fragment, message: Any?) = showMessage(
        fragment,
        (message as? com.obbelix.bimito.common.exception.ErrorState)?.message ?: message?.toString(),
    )

    /**
     * Hands [value] under [key] to the screen that opened [fragment] (its back-stack entry's saved
     * state); [dismiss] then closes [fragment].
     */
    fun setFragmentResult(fragment: Fragment, key: String, value: Any?, dismiss: Boolean = false) =
        com.obbelix.bimito.common.extensions.setNavigationResult(fragment, key, value, dismiss)

    /**
     * Calls [block] with each value a screen opened from [fragment] hands back under [key] into the
     * back-stack entry of [destinationId] (the fragment's own destination), while its view lives;
     * with [consume] a value is handed over once.
     */
    fun <T> setFragmentResultListener(
        fragment: Fragment,
        @androidx.annotation.IdRes destinationId: Int,
        key: String,
        consume: Boolean,
        block: (T) -> Unit,
    ) {
        // Throws when destinationId is not on the back stack.
        val handle = androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
            .getBackStackEntry(destinationId).savedStateHandle
        // Observed with the view's lifecycle, so the listener stops when the view dies; LiveData
        // hands a new view the current value.
        handle.getLiveData<T>(key).observe(fragment.viewLifecycleOwner) { value ->
            if (value != null) {
                // Without consume the value stays, so every recreated view receives it again; with
                // consume, the null written here is skipped by the check above.
                if (consume) handle.set<T>(key, null)
                block(value)
            }
        }
    }

    /** Same as [setFragmentResultListener] (the receiver step's spelling). */
    fun <T> observeResult(fragment: Fragment, @androidx.annotation.IdRes destinationId: Int, key: String, consume: Boolean, block: (T) -> Unit) =
        setFragmentResultListener(fragment, destinationId, key, consume, block)

    /** True when [value] is missing (null), e.g. nothing cached yet. */
    fun isMissing(value: Any?): Boolean = value == null

    /** Hides the soft keyboard of [fragment]'s window. */
    fun hideKeyboard(fragment: Fragment) {
        // With no view yet, or one already destroyed, there is no window token, so nothing
        // happens.
        val view = fragment.view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Text of the bundled data file [name] (`assets/<name>.json`), or an empty string when it
     * cannot be read.
     */
    fun readRawFile(context: Context, name: String): String = try {
        // Example: the name "x" reads assets/x.json. Only an IOException turns into an empty
        // string, so callers must handle empty text; other exceptions propagate.
        context.assets.open("$name.json").bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        ""
    }
}
