/*
 * Checks for web-view screens: a permission request made one permission at a time, the
 * marketer-build test through the context's isMarketer, and null or emptiness tests for lists,
 * bundles and views.
 */
package com.obbelix.bimito.common.extensions

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty0

/**
 * True when every permission in [permissions] is granted; otherwise asks for the first missing
 * one through [launcher] and returns false.
 */
fun Fragment.ensurePermissions(permissions: Array<String>, launcher: ActivityResultLauncher<String>): Boolean {
    // Example: with CAMERA granted and RECORD_AUDIO missing, only RECORD_AUDIO is requested. When
    // several are missing, later calls ask for the rest in array order.
    val missing = permissions.firstOrNull {
        ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
    } ?: return true
    launcher.launch(missing)
    // False means a request is now in flight and the answer arrives through the launcher's
    // callback.
    return false
}

/** True in the seller (bazaryab) build of the app. */
fun Fragment.isBazaryab(): Boolean = requireContext().isMarketer()

/** Same as [isBazaryab]. */
fun Fragment.isBazaryabUser(): Boolean = isBazaryab()

/** True when [list] is not null and has items. */
fun isValidList(list: List<*>?): Boolean = !list.isNullOrEmpty()

/** True when the web view held by [webView] has been set. */
fun isWebViewReady(webView: KProperty0<View?>): Boolean = webView.get() != null

/** True for a missing saved-state bundle (a fresh start). */
fun Bundle?.isNullBundle(): Boolean = this == null

/** True when the view is shown on screen. */
fun View.isDisplayed(): Boolean = isShown
