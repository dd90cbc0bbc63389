/*
 * Visibility shorthands for views, and a loading mode for buttons.
 */
package com.obbelix.bimito.common.extensions

import android.view.View
import com.google.android.material.button.MaterialButton

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space. */
fun View.hide() {
    visibility = View.GONE
}

/** Same as [hide]. */
fun View.gone() {
    visibility = View.GONE
}

/** Same as [show]. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Stops the button taking taps while its loading dots show. */
fun MaterialButton.enterLoadingMode() {
    // Only clicks are blocked; isEnabled and the look stay as they are, and exitLoadingMode must
    // follow to restore taps.
    isClickable = false
}

/** Lets the button take taps again after loading. */
fun MaterialButton.exitLoadingMode() {
    isClickable = true
}
