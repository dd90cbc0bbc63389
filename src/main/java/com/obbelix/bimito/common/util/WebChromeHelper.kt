/*
 * Two web-view clients for the app's pages. The chrome client answers a page's file-chooser
 * request by asking the screen for its picker. It then keeps the page's callback in a companion
 * field shared by all instances until the picker answers. The nested page client tracks load
 * failure per page and sends non-web links to the screen. After a good load of a page from the
 * first-loaded origin, it injects a script that writes the user's type, token, flags and profiles
 * into local storage, then shows the web view.
 */
package com.obbelix.bimito.common.util

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.PermissionListener
import com.obbelix.bimito.common.ProfileListener
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.presentation.webView.TokenState
import org.json.JSONObject

/**
 * Chrome client of the app's web pages: a file chooser opened by the page asks the screen for the
 * camera/gallery sheet ([permissionListener]) and keeps the page's callback in [filePathCallback]
 * until a file is chosen.
 */
class WebChromeHelper(
    private val permissionListener: PermissionListener,
    private val pageListener: PageListener,
) : WebChromeClient() {

    /**
     * Returning true tells the WebView that the app will answer the callback itself.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?,
    ): Boolean {
        // A chooser still pending from an earlier request is answered with null first, so that
        // page's request ends instead of waiting.
        filePathCallback?.onReceiveValue(null)
        // The page's callback is let go once answered, so a later chooser does not answer it again.
        filePathCallback = callback?.let { page ->
            ValueCallback<Array<Uri>> { files ->
                filePathCallback = null
                page.onReceiveValue(files)
            }
        }
        // Passing true signals the screen to open its camera/gallery sheet. The chosen files come
        // back later through filePathCallback.
        permissionListener.onResult(true)
        return true
    }

    /**
     * Page client: when a page has loaded, hands it the user's type, token and cached profile
     * (customer or seller) and shows the web view; a failed load shows the connection-problem view;
     * call, mail and app links go to the screen's [ProfileListener] instead of the web view.
     */
    class TokenWebViewClient(
        private val activity: Activity,
        private val userType: String?,
        private val source: String?,
        private val profile: ProfileResponseEns?,
        private val userToken: String?,
        private val sellerProfile: SellerProfileResponseEns?,
        private val tokenState: TokenState,
        private val listener: PageListener,
        private val profileListener: ProfileListener?,
        private val supJson: String?,
        private val thirdPartyId: String?,
        private val planId: String?,
    ) : WebViewClient() {

        /**
         * Set by a main-frame error and cleared when the next page starts, so onPageFinished can
         * tell a failed load from a good one.
         */
        private var failed = false

        /** Origin of the first page this client loads; only pages of it receive the app's data. */
        private var appOrigin: String? = null

        private fun originOf(url: String?): String? {
            val uri = Uri.parse(url ?: return null)
            if (uri.scheme == null || uri.host == null) return null
            return "${uri.scheme}://${uri.host}:${uri.port}"
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Only the first page that starts sets the origin. Later navigations keep it, even
            // when they go to another host.
            if (appOrigin == null) appOrigin = originOf(url)
            // The flag is reset for each page, so an error on an earlier page does not hide this
            // one.
            failed = false
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A request without a URL is left to the WebView to load.
            val url = request?.url?.toString() ?: return false
            if (url.startsWith("http://") || url.startsWith("https://")) return false
            profileListener?.handleLink(url)
            return true
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // The != false test also counts a null request as main-frame. Errors of sub-resources
            // such as images are ignored.
            if (request?.isForMainFrame != false) {
                failed = true
                listener.showNetWordProblem()
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // After a failure, or while the activity is finishing, the finished callback does
            // nothing, so the problem view stays up.
            if (failed || activity.isFinishing) return
            // The data script runs only on pages whose origin equals the first page's. Pages of
            // other origins are shown without it.
            if (appOrigin != null && originOf(url) == appOrigin) view?.evaluateJavascript(pageScript(), null)
            listener.showWebView()
        }

        /** The script that stores the app's data in the page's local storage. */
        fun pageScript(): String {
            // JSONObject.put with a null value removes the key, so missing fields are simply
            // absent. isLoggedOut falls back to false when the token state does not know.
            val data = JSONObject()
                .put("userType", userType)
                .put("source", source)
                .put("userToken", userToken)
                .put("isLoggedOut", tokenState.isLoggedOut() ?: false)
                .put("supJson", supJson)
                .put("thirdPartyId", thirdPartyId)
                .put("planId", planId)
            // Each profile goes in as a nested object, which the script stores as JSON text under
            // one key.
            profile?.let {
                data.put(
                    "profile", JSONObject()
                        .put("firstName", it.firstName).put("lastName", it.lastName)
                        .put("phoneNumber", it.phoneNumber).put("nationalID", it.nationalID)
                        .put("email", it.email).put("referralCode", it.referralCode)
                )
            }
            sellerProfile?.let {
                data.put("sellerProfile", JSONObject().put("phoneNumber", it.phoneNumber).put("insureCount", it.insureCount))
            }
            // Every key becomes one localStorage entry: objects are stored as JSON strings and
            // other values through String(). So isLoggedOut is stored as the text "true" or
            // "false". The JSON text of data is placed directly as the function's argument.
            return "(function(d){for(var k in d){if(d[k]!==null)window.localStorage.setItem(k," +
                "typeof d[k]==='object'?JSON.stringify(d[k]):String(d[k]));}})(" + data + ");"
        }
    }

    /**
     * Because the pending callback sits in the companion, every client instance shares it. The
     * screen answers through it when the user picks.
     */
    companion object {
        /** The page's pending file-chooser callback; answered with the chosen files or nothing. */
        var filePathCallback: ValueCallback<Array<Uri>>? = null
    }
}
