/*
 * Show and hide for a view passed as an argument; hide frees the view's space.
 */
package com.obbelix.bimito.common.extensions

import android.view.View

/** Hides [view] (GONE). */
fun hide(view: View) {
    view.visibility = View.GONE
}

/** Shows [view]. */
fun show(view: View) {
    view.visibility = View.VISIBLE
}
