package com.obbelix.bimito

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obbelix.bimito.presentation.webView.myInsurance.MyInsuresFragment
import com.obbelix.bimito.common.webView.CustomWebView
import com.obbelix.bimito.common.webView.JavascriptBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Web-view screens (issue 8). Robolectric's WebView runs no JavaScript: a test checks the URL a
 * screen asked its WebView to load and drives the page's bridge objects (`Android`, `NativeObject`)
 * the way a page would.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    private val tokenPrefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("token_prefs", Context.MODE_PRIVATE)
    private val appPrefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("bimito_prefs", Context.MODE_PRIVATE)

    private fun reachHome() {
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        host.activity.findViewById<View>(R.id.closeBtn).performClick()
        host.runUntilDestination(R.id.homeFragment)
    }

    private fun webView(): CustomWebView = host.activity.findViewById(R.id.webView)

    private fun runUntilLoaded(url: String) =
        host.runUntil(what = "page $url") { host.activity.findViewById<CustomWebView?>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } == url }

    /** Home banner -> generic web page; the page's bridges save the token, the logout state and go home (J71). */
    @Test
    fun bannerOpensPageWhoseBridgesReachTheUseCases() {
        val link = "https://mobile.insurance.example/campaign/spring"
        host.backend.banners.clear()
        host.backend.banners.add(arrayOf("http://127.0.0.1/banners/2.png", "true", link))
        reachHome()
        val banners = host.activity.findViewById<RecyclerView>(R.id.bannerList)
        host.runUntil(what = "banner") { banners.findViewHolderForAdapterPosition(0) != null }
        banners.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.runUntilDestination(R.id.webViewFragment)
        runUntilLoaded(link)

        val android = shadowOf(webView()).getJavascriptInterface("Android") as CustomWebView
        android.saveToken("page-token")
        host.runUntil(what = "token saved") { tokenPrefs.getString("access_token", null) == "page-token" }

        val nativeObject = shadowOf(webView()).getJavascriptInterface("NativeObject") as JavascriptBridge
        nativeObject.updateLogoutState(true)
        host.runUntil(what = "logout state saved") { appPrefs.getBoolean("logged_out", false) && nativeObject.isLoggedOut() }

        nativeObject.redirectToHomeFragment()
        host.runUntilDestination(R.id.homeFragment)
    }

    /** J29 bottom-navigation item "my insurances": the customer's insurances page loads. */
    @Test
    fun myInsuresTabLoadsTheInsurancesPage() {
        reachHome()
        host.activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.myInsuresFragment
        host.runUntilDestination(R.id.myInsuresFragment)
        runUntilLoaded(MyInsuresFragment.MY_INSURES_URL)
    }
}
