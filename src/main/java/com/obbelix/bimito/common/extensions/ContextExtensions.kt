/*
 * Device and build facts read from a Context: network state, installed version and the marketer
 * flag, with aliases in property and function form. A null versionName becomes "", and the long
 * version code is cut down to an Int.
 */
package com.obbelix.bimito.common.extensions

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.pm.PackageInfoCompat
import com.obbelix.bimito.R

/** True when the device has a connected network. */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    // A missing ConnectivityManager counts as offline.
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // activeNetworkInfo is null when there is no network, which also counts as offline. This older
    // API is why the deprecation warning is suppressed.
    return manager.activeNetworkInfo?.isConnected == true
}

/** Same as [isNetworkAvailable], as a property. */
val Context.isConnected: Boolean
    get() = isNetworkAvailable()

/** The installed app's version name, e.g. "1.0.0". */
val Context.appVersionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

/** The installed app's version code. */
val Context.appVersionCode: Int
    get() = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt()

/** True in the marketer (seller) build of the app, set by the `is_marketer` resource. */
fun Context.isMarketer(): Boolean = resources.getBoolean(R.bool.is_marketer)

/** Same as [Context.appVersionName], as a function of the context. */
fun appVersionName(context: Context): String = context.appVersionName
