package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel

/**
 * True when the app-version answer was loaded, so the start may go on; a failed or missing
 * answer keeps the user on the splash screen, which offers a retry.
 */
fun isVersionValid(appVersion: AppVersionModel?): Boolean = appVersion != null

/**
 * True when the server's version for this build (the seller app's `androidAppVersionMarketing`,
 * else `androidAppVersion`) is newer than the installed version name read as "major.minor"
 * (e.g. "1.10.0" -> 1 and 10), each part compared as a number (1.10 is newer than 1.9). An unknown
 * server version asks for no update.
 */
fun android.content.Context.isUpdateRequired(appVersion: AppVersionModel?): Boolean {
    val latest = (if (isMarketer()) appVersion?.androidAppVersionMarketing else appVersion?.androidAppVersion)
        ?: return false
    val installed = appVersionName.split('.').take(2).map { it.toIntOrNull() ?: return false }
    val server = latest.toString().split('.').map { it.toIntOrNull() ?: return false }
    val difference = (0..1).map { server.getOrElse(it) { 0 } - installed.getOrElse(it) { 0 } }.firstOrNull { it != 0 }
    return (difference ?: 0) > 0
}
