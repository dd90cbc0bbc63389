/*
 * Permission checking with one request for all missing permissions, and a result-listener overload
 * that takes a once flag it does not pass on.
 */
package com.obbelix.bimito.common.extensions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Whether all [permissions] are granted; if not, asks for them through [launcher] and answers false. */
fun Fragment.checkPermissions(permissions: Array<String>, launcher: ActivityResultLauncher<Array<String>>): Boolean {
    // An empty array counts as granted and asks for nothing.
    val granted = permissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
    // The whole array is requested, granted ones included; the answer arrives later through the
    // launcher's callback.
    if (!granted) launcher.launch(permissions)
    return granted
}

/** [setResultListener]; [once] is always so (a value is handed over once). */
@Suppress("UNUSED_PARAMETER")
fun <T> Fragment.setResultListener(@IdRes destinationId: Int, key: String, once: Boolean, block: (T) -> Unit) =
    setResultListener(destinationId, key, block)
