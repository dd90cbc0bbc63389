/*
 * Adapts SwipeRefreshLayout's refresh callback to WebViewContract.View.reload, so the swipe
 * gesture and the screen's reload share one path.
 */
package com.obbelix.bimito.presentation.webView.receiptTracking

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelix.bimito.common.webView.WebViewContract

/** Swipe to refresh on a web-view screen's connection-problem view: loads the page again. */
class RefreshListener(private val screen: WebViewContract.View) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = screen.reload()
}
