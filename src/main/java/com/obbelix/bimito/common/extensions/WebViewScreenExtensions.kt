/*
 * Error and loading views for web-view screens: messages go through showError, and the loading
 * view is found by the id R.id.loading.
 */
package com.obbelix.bimito.common.extensions

import android.view.View
import androidx.fragment.app.Fragment
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.ErrorState

/** Shows the message of [error] (web-view screens' error states). */
fun Fragment.showError(error: ErrorState) = showError(error.message)

/** Hides the screen's loading view (`R.id.loading`), if it has one. */
fun Fragment.dismissLoading() {
    view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
}
