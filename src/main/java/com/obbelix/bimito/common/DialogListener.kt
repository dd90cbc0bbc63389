package com.obbelix.bimito.common

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.obbelix.bimito.R

/** The two answers of a yes/no [dialog]. */
class DialogListener(val onAccept: () -> Unit, val onDeny: () -> Unit)

/** Shows a yes/no dialog with [title] and [body]; the answer goes to [dialogListener]. */
fun Fragment.dialog(title: String, body: String, dialogListener: DialogListener): AlertDialog =
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(body)
        .setPositiveButton(R.string.dialog_permission_settings) { _, _ -> dialogListener.onAccept() }
        .setNegativeButton(R.string.dialog_permission_cancel) { _, _ -> dialogListener.onDeny() }
        .show()
