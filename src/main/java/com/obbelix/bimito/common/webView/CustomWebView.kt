package com.obbelix.bimito.common.webView

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.obbelix.bimito.common.webView.JavascriptBridge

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

    WebView.setWebContentsDebuggingEnabled(
      (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )
    addJavascriptInterface(JavascriptBridge(), "NativeObject")
  }
}
