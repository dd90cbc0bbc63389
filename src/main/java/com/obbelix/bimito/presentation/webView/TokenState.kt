/*
 * Contract between a web page and its host screen for the session token. setToken has a default
 * that delegates to saveToken, so implementers only write the three abstract members.
 */
package com.obbelix.bimito.presentation.webView

/**
 * The token bridge between a web page and its screen: the page hands over the access token it
 * got ([saveToken]), reports that the user logged out or in ([updateLogoutState]) and asks whether
 * the app is logged out ([isLoggedOut]). Each web-view screen implements it and forwards the calls
 * to its view model's use cases.
 */
interface TokenState {
    fun saveToken(accessToken: String)
    fun updateLogoutState(isLoggedOut: Boolean)
    fun isLoggedOut(): Boolean?

    /** Stores a token read from the page's `tokens` cookie; same as [saveToken]. */
    fun setToken(token: String) = saveToken(token)
}
