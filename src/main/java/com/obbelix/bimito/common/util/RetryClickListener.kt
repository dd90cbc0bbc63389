package com.obbelix.bimito.common.util

import android.view.View
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.presentation.splash.SplashFragment

/**
 * Retry button of the splash screen: hides itself and checks the connection and app version again.
 */
class RetryClickListener(private val fragment: SplashFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        view.hide()
        fragment.checkConnectionAndFetchVersion()
    }
}
