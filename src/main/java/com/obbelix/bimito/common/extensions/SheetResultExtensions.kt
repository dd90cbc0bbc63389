/*
 * Sheet-side helpers: writing a value into the opener's saved state and showing a snackbar over a
 * sheet.
 */
package com.obbelix.bimito.common.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar

/**
 * Puts [value] under [key] in the previous back-stack entry's saved state (the screen that opened
 * this one reads it); with [dismiss] a dialog screen closes afterwards.
 */
fun Fragment.setSavedStateValue(key: String, value: Any?, dismiss: Boolean = false) {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
    // Only a DialogFragment closes; a plain screen stays open whatever dismiss says.
    if (dismiss) (this as? DialogFragment)?.dismiss()
}

/** A short snackbar on this screen's view (or its dialog's window). */
fun Fragment.showSnackBar(message: String) {
    // The dialog's window comes first, so the snackbar shows on the sheet and not on the screen
    // behind it; with neither, nothing is shown.
    val root = (this as? DialogFragment)?.dialog?.window?.decorView ?: view ?: return
    Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
}
