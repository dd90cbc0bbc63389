/*
 * Keyboard and text helpers. The keyboard calls act on the focused field, looked for first in a
 * DialogFragment's own window (which the activity's currentFocus does not cover), then in the
 * activity, then in this fragment's view; closing goes through ContextUtils. containsDigits always
 * counts '0' to '9', and also counts Persian (U+06F0 to U+06F9) and Arabic-Indic (U+0660 to
 * U+0669) digits when latinOnly is false, so "abc۳" is true only with latinOnly false. hasValue,
 * trimmed and isValidEmail are thin wrappers.
 */
package com.obbelix.bimito.common.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.obbelix.bimito.common.util.ContextUtils

// The soft keyboard of a screen's (or sheet's) focused field, and small text checks of the pickers.

private fun Fragment.focusedView(): View? =
    (this as? DialogFragment)?.dialog?.currentFocus ?: activity?.currentFocus ?: view?.findFocus()

/** Opens the soft keyboard for the focused field. */
fun Fragment.showKeyboard() {
    // With no focused field there is nothing to attach the keyboard to, so nothing happens.
    val field = focusedView() ?: return
    (field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
}

/** Same as [showKeyboard]. */
fun Fragment.openKeyboard() = showKeyboard()

/** Closes the soft keyboard. */
fun Fragment.closeKeyboard() = ContextUtils.hideKeyboard(this)

/** True when [value] is there and not blank. */
fun hasValue(value: CharSequence?): Boolean = !value.isNullOrBlank()

/** True when the text is there and not blank. */
@JvmName("hasValueOf")
fun CharSequence?.hasValue(): Boolean = !this.isNullOrBlank()

/** The text without white space at either end. */
fun String.trimmed(): String = trim()

/** True when the text has a digit (Latin, or also Persian/Arabic ones when [latinOnly] is false). */
fun String.containsDigits(latinOnly: Boolean): Boolean =
    any { it in '0'..'9' || (!latinOnly && (it in '\u06F0'..'\u06F9' || it in '\u0660'..'\u0669')) }

/** True for an e-mail address of the usual form. */
fun String.isValidEmail(): Boolean = com.obbelix.bimito.common.util.StringUtils.isValidEmail(this)
