/*
 * Enable and disable that also dim the view, and a show that fades in paired with an instant hide.
 */
package com.obbelix.bimito.common.extensions

import android.view.View

/** Lets the view take taps again (full opacity). */
fun View.enable() {
    isEnabled = true
    alpha = 1f
}

/** Stops the view taking taps (dimmed). */
fun View.disable() {
    isEnabled = false
    alpha = 0.5f
}

/** Shows [view] when [visible], hides it (freeing its space) otherwise, with a short fade. */
fun hideShowAnimation(view: View, visible: Boolean) {
    // Stops a fade that is still running, so it cannot keep raising alpha after a quick hide.
    view.animate().cancel()
    if (visible) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(150).start()
    } else {
        view.visibility = View.GONE
    }
}
