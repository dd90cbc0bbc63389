/*
 * One retry listener class with two constructors, each fixing the action a click runs. The splash
 * variant hides the button and checks the connection and version again; the web-view variant
 * reloads the page.
 */
package com.obbelix.bimito.common.util

import android.view.View
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.webView.WebViewContract
import com.obbelix.bimito.presentation.splash.SplashFragment

/**
 * A retry button: on the splash screen it hides itself and checks the connection and app version
 * again; on a web-view screen's connection-problem view it loads the page again.
 */
class RetryClickListener private constructor(private val retry: (View) -> Unit) : View.OnClickListener {

    /**
     * The clicked button is hidden before the check starts, so it cannot be tapped again
     * meanwhile.
     */
    constructor(fragment: SplashFragment) : this({ view ->
        view.hide()
        fragment.checkConnectionAndFetchVersion()
    })

    /**
     * The clicked view is not used here; only the screen's reload runs.
     */
    constructor(screen: WebViewContract.View) : this({ screen.reload() })

    override fun onClick(view: View) = retry(view)
}
