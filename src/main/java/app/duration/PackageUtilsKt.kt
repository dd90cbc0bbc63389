/*
 * Extension functions on PackageManager for activity queries and for application or package
 * lookups. Each one calls whichever overload the running API level offers, so callers pass plain
 * int flags on every version.
 */
package app.duration

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

// On API 33 and later the flags-object overloads are used, below that the int overloads.

fun PackageManager.queryActivitiesCompat(intent: Intent, flags: Int): List<ResolveInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    // The int flags are widened to long because the flags objects are built from a long.
    queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
} else {
    @Suppress("DEPRECATION")
    queryIntentActivities(intent, flags)
}

fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int): ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
} else {
    @Suppress("DEPRECATION")
    getApplicationInfo(packageName, flags)
}

/**
 * Flags default to 0, so no optional package data is requested.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
} else {
    @Suppress("DEPRECATION")
    getPackageInfo(packageName, flags)
}
