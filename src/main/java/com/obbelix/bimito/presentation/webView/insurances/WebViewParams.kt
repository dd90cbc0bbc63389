package com.obbelix.bimito.presentation.webView.insurances

/** Defaults handed to an insurance web form besides its URL. */
object WebViewParams {
    /** No title: the page shows its own. */
    fun emptyTitle(): String = ""

    /** The category a web form opens without one chosen. */
    fun defaultCategory(): String = ""
}
