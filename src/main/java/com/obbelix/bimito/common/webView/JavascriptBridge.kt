/*
 * Exposes five methods that page script can call, each forwarding unchanged to the CustomWebView.
 * This gives pages a second object name for the same callbacks.
 */
package com.obbelix.bimito.common.webView

import android.webkit.JavascriptInterface

/**
 * The page-side object `NativeObject`: the same callbacks as the `Android` object (the
 * [CustomWebView] itself), for pages that call through `NativeObject`. Each call is forwarded to
 * the web view, which hands it to its screen.
 */
class JavascriptBridge(private val webView: CustomWebView) {

    @JavascriptInterface
    fun saveToken(accessToken: String) = webView.saveToken(accessToken)

    @JavascriptInterface
    fun updateLogoutState(isLoggedOut: Boolean) = webView.updateLogoutState(isLoggedOut)

    /**
     * Hands the web view's answer back to the page at once, as a JavaScript boolean.
     */
    @JavascriptInterface
    fun isLoggedOut(): Boolean = webView.isLoggedOut()

    @JavascriptInterface
    fun redirectToHomeFragment() = webView.redirectToHomeFragment()

    @JavascriptInterface
    fun handleLink(linkAddress: String?) = webView.handleLink(linkAddress)
}
