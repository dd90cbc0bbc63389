/*
 * Callbacks that a web-view screen hands to its web client. PageListener reports how the page load
 * ended and passes on a request to go home, while the two fun interfaces carry a file-chooser
 * request and a link the page passes out, which may be null.
 */
package com.obbelix.bimito.common

/** What a web-view screen does when its page finishes, fails or asks to go home. */
interface PageListener {
    /** The page loaded: hide the loading state and show the web view. */
    fun showWebView()

    /** The page could not be loaded: show the connection-problem view. */
    fun showNetWordProblem()

    /** The page asked the app to go back to the home screen. */
    fun redirectToHomeFragment()
}

/** Told when the page opens a file chooser; [showPickerSheet] asks for the camera/gallery sheet. */
fun interface PermissionListener {
    fun onResult(showPickerSheet: Boolean)
}

/** Handles a link the page hands to the app (call, deep link or outside URL). */
fun interface ProfileListener {
    fun handleLink(linkAddress: String?)
}
