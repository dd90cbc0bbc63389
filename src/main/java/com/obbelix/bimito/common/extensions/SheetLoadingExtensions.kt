/*
 * A blocking progress dialog for sheets while a request runs, and a result-listener alias over
 * observeBottomSheetResult.
 */
package com.obbelix.bimito.common.extensions

import android.widget.ProgressBar
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

// A sheet's loading dialog while it asks the server, and a sheet's results from the sheets it opens.

/** Shows a small, not cancellable loading dialog and returns it (close it with [dismissLoadingDialog]). */
fun Fragment.showLoadingDialog(): AlertDialog =
    AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).setCancelable(false).show()

/** Closes a loading dialog of [showLoadingDialog]. */
fun dismissLoadingDialog(dialog: AlertDialog?) {
    // A null dialog, or one already closed, is left alone. Because setCancelable(false) means back
    // presses and outside taps leave it open, each showLoadingDialog needs a matching call here.
    if (dialog?.isShowing == true) dialog.dismiss()
}

/** The result under [key] that a sheet opened from the entry [destinationId] hands back, once. */
fun <T> Fragment.listenToResult(@IdRes destinationId: Int, key: String, onResult: (T) -> Unit) =
    observeBottomSheetResult(destinationId, key, onResult)
