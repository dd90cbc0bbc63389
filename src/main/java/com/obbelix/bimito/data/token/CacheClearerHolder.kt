/*
 * Wipes the app's WebView cookies and web storage when called.
 */
package com.obbelix.bimito.data.token

import android.webkit.CookieManager
import android.webkit.WebStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Forgets what the insurance web pages stored (cookies, local storage), so the next user starts
 * with a clean web session.
 */
@Singleton
class CacheClearerHolder @Inject constructor() {
    fun clearCache() {
        // Each step runs in its own runCatching, so a failure in one skips neither the other nor
        // reaches the caller. A null callback means no completion notice.
        runCatching { CookieManager.getInstance().removeAllCookies(null) }
        runCatching { WebStorage.getInstance().deleteAllData() }
    }
}
