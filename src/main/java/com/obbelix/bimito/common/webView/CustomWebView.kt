/*
 * Configures a WebView for hosted pages and relays calls from the page's JavaScript to the screen.
 * The init block applies settings in several passes, exposes a JavascriptBridge, and enables
 * remote debugging only for debuggable builds. bind must then supply the listeners, which the
 * JavaScript-facing methods read through nullable fields.
 */
package com.obbelix.bimito.common.webView

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.ProfileListener
import com.obbelix.bimito.common.webView.JavascriptBridge
import com.obbelix.bimito.presentation.webView.TokenState

class CustomWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : WebView(context, attrs) {

  init {
    settings.javaScriptEnabled = true
    settings.databaseEnabled = true
    settings.setSupportZoom(true)
    settings.userAgentString = ""
    settings.blockNetworkLoads = false
    settings.allowFileAccessFromFileURLs = false
    settings.allowUniversalAccessFromFileURLs = false
    scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
    // Where this block or the next sets a setting already set above, the later value is the one in
    // effect, so database storage ends disabled.
    with(settings) {
      cacheMode = WebSettings.LOAD_NO_CACHE
      databaseEnabled = false
      domStorageEnabled = false
      setSupportZoom(false)
      setRenderPriority(WebSettings.RenderPriority.HIGH)
      setEnableSmoothTransition(true)
    }
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    with(settings) {
      layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
      saveFormData = true
      savePassword = true
      javaScriptEnabled =
        true // enable javascript
      useWideViewPort = true // enable responsive layout
      loadWithOverviewMode = true
      allowFileAccess = true
      allowUniversalAccessFromFileURLs = false
      allowFileAccessFromFileURLs = false
      allowContentAccess = true
      builtInZoomControls = true
      displayZoomControls = false
    }

    // The flag comes from the manifest's debuggable attribute; this call is static and so affects
    // every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(
      (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )
    addJavascriptInterface(JavascriptBridge(this), "NativeObject")
  }

  /**
   * All three stay null until bind runs; callbacks that arrive earlier are dropped by the safe
   * calls, and isLoggedOut answers false.
   */
  private var tokenState: TokenState? = null
  private var pageListener: PageListener? = null
  private var profileListener: ProfileListener? = null

  /** Connects the page's callbacks (this view is the page's `Android` object) to its screen. */
  fun bind(tokenState: TokenState, pageListener: PageListener, profileListener: ProfileListener?) {
    this.tokenState = tokenState
    this.pageListener = pageListener
    this.profileListener = profileListener
  }

  // Page callbacks arrive on the JavaScript thread; the screen is called on the main thread.
  @JavascriptInterface
  fun saveToken(accessToken: String) { post { tokenState?.saveToken(accessToken) } }

  @JavascriptInterface
  fun updateLogoutState(isLoggedOut: Boolean) { post { tokenState?.updateLogoutState(isLoggedOut) } }

  @JavascriptInterface
  fun isLoggedOut(): Boolean = tokenState?.isLoggedOut() ?: false

  @JavascriptInterface
  fun redirectToHomeFragment() { post { pageListener?.redirectToHomeFragment() } }

  @JavascriptInterface
  fun handleLink(linkAddress: String?) { post { profileListener?.handleLink(linkAddress) } }
}
