/*
 * Groups the three contracts the insurance web-form screen implements. Host supplies the view
 * model, page type, menu, URL, token callbacks and connection view to the screen's base;
 * Navigation merges the page's listener interfaces; Callbacks is the token bridge under another
 * name.
 */
package com.obbelix.bimito.presentation.webView.insurances

import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.ProfileListener
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.webView.TokenState

/** What the insurance web-form screen ([InsuranceTypesFragment]) offers its page and its base. */
interface WebViewBridge {
    /** The screen side: its view model, page type, toolbar menu, token bridge and connection view. */
    interface Host {
        val baseViewModel: BaseViewModel<*>
        fun getPageType(): Int
        fun getMenuRes(): Int
        fun getWebViewCallback(): Callbacks
        fun getWebViewUrl(): String?
        fun showConnectionProblem(show: Boolean)
    }

    /** The page's calls that leave the page: home, links, and its load result. */
    interface Navigation : PageListener, ProfileListener

    /** The page's token calls (saved token, logout state). */
    interface Callbacks : TokenState
}
