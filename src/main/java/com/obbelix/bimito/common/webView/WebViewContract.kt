/*
 * Groups the interfaces that web-view screens implement. Two of them adapt the shared TokenState
 * bridge to other method names, through default methods that forward to the names a screen
 * defines. Host and View describe what the shared web-view base needs from a screen: its binding,
 * its view model, the inputs for loading the page, and a way to show or hide the
 * connection-problem view.
 */
package com.obbelix.bimito.common.webView

import android.os.Bundle
import android.view.View as AndroidView
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.presentation.base.BaseViewModel

/**
 * The forms in which web-view screens (policy detail, order tracking) speak to their page and
 * their base: each is the [PageListener] and token bridge of the shared web-view base under the
 * member names those screens use.
 */
interface WebViewContract {

    /** The token bridge, with the logout flag read through [getLoggedOut]. */
    interface TokenState : com.obbelix.bimito.presentation.webView.TokenState {
        /**
         * Implementers supply only this; the default isLoggedOut below returns it, and null means
         * unknown.
         */
        fun getLoggedOut(): Boolean?
        override fun isLoggedOut(): Boolean? = getLoggedOut()
    }

    /** The token bridge with listener-style names: a received token, a changed logout state. */
    interface TokenListener : com.obbelix.bimito.presentation.webView.TokenState {
        fun onAccessTokenReceived(accessToken: String)
        fun onLogoutStateChanged(loggedOut: Boolean)
        /**
         * Redeclared as a non-null Boolean, narrowing the bridge's Boolean?, so this form always
         * gives a definite answer.
         */
        override fun isLoggedOut(): Boolean
        /**
         * Token and logout changes from the bridge are forwarded to the listener-style methods, so
         * implementers define only those two.
         */
        override fun saveToken(accessToken: String) = onAccessTokenReceived(accessToken)
        override fun updateLogoutState(isLoggedOut: Boolean) = onLogoutStateChanged(isLoggedOut)
    }

    /** A web-view screen that loads its page from its profile (policy detail). */
    interface Host : PageListener {
        /** Which error view the screen shows for a failed page. */
        val specificErrorType: Int
        var accessToken: String
        fun getViewBinding(): ViewBinding
        fun provideViewModel(): BaseViewModel<*>
        /** Shows ([hasProblem]) or hides the connection-problem view. */
        fun onPermissionStateChanged(hasProblem: Boolean)
    }

    /** A web-view screen that loads [getWebUrl] once its token and profile are read (order tracking). */
    interface View : PageListener {
        fun getViewBinding(): ViewBinding
        fun getBaseViewModel(): BaseViewModel<*>
        /** Runs once the view exists and the screen's arguments can be read. */
        fun onViewCreatedWithArgs(view: AndroidView, savedInstanceState: Bundle?) {}
        fun getWebUrl(): String?
        fun getRetryCount(): Int
        fun getLayoutId(): Int
        fun getTokenListener(): TokenListener
        /**
         * Shows or hides the connection-problem view, the same job Host does through
         * onPermissionStateChanged.
         */
        fun setConnectionProblemVisible(isVisible: Boolean)
        /** Loads the page again (retry button, swipe to refresh). */
        fun reload()
    }
}
