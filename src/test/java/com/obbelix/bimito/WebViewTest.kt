package com.obbelix.bimito

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obbelix.bimito.presentation.webView.myInsurance.MyInsuresFragment
import com.obbelix.bimito.presentation.webView.generalFaq.GeneralFaqFragment
import com.obbelix.bimito.presentation.webView.transaction.TransactionFragment
import com.obbelix.bimito.presentation.webView.rules.RulesFragment
import com.obbelix.bimito.presentation.webView.aboutUs.AboutUsFragment
import com.obbelix.bimito.presentation.webView.claim.ClaimFragment
import com.obbelix.bimito.presentation.webView.insuranceCompany.InsuranceCompanyItem
import com.obbelix.bimito.presentation.webView.companyrating.InsuranceCompanyRatingFragment
import com.obbelix.bimito.presentation.webView.receiptTracking.ReceiptTrackingFragment
import com.obbelix.bimito.presentation.webView.userInsuranceDetailInfo.UserInsuranceDetailInfoFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.obbelix.bimito.common.webView.CustomWebView
import com.obbelix.bimito.common.webView.JavascriptBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Web-view screens. Robolectric's WebView runs no JavaScript: a test checks the URL a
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


    /** Signed in, at home, once the start has cached the profile (the pages that need it read it there). */
    private fun reachHomeSignedIn() {
        host.signIn()
        host.reachHome()
        host.runUntil(what = "profile cached") {
            RuntimeEnvironment.getApplication().openOrCreateDatabase("bimito_db", Context.MODE_PRIVATE, null).use { db ->
                runCatching { db.rawQuery("SELECT COUNT(*) FROM ProfileTable", null).use { it.moveToFirst() && it.getInt(0) > 0 } }.getOrDefault(false)
            }
        }
    }

    /** From home, the web screen [destination] (with [args]), once its page [url] has loaded. */
    private fun openPage(destination: Int, url: String, args: android.os.Bundle? = null) {
        host.reachHome()
        host.navController.navigate(destination, args)
        host.runUntilDestination(destination)
        runUntilLoaded(url)
    }

    private fun webView(): CustomWebView = host.activity.findViewById(R.id.webView)

    private fun runUntilLoaded(url: String) =
        host.runUntil(what = "page $url") { host.activity.findViewById<CustomWebView?>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } == url }

    /** Home banner -> generic web page; the page's bridges save the token, the logout state and go home. */
    @Test
    fun bannerOpensPageWhoseBridgesReachTheUseCases() {
        val link = "https://mobile.insurance.example/campaign/spring"
        host.backend.banners.clear()
        host.backend.banners.add(arrayOf("http://127.0.0.1/banners/2.png", "true", link))
        host.signIn() // a session whose refresh token renews the page's token when home loads again below
        host.reachHome()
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

    /** Bottom-navigation item "my insurances": the customer's insurances page loads. */
    @Test
    fun myInsuresTabLoadsTheInsurancesPage() {
        host.reachHome()
        host.activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.myInsuresFragment
        host.runUntilDestination(R.id.myInsuresFragment)
        runUntilLoaded(MyInsuresFragment.MY_INSURES_URL)
    }

    /** Bottom-navigation "support" item: the help centre's FAQ page; its token bridge stores the token. */
    @Test
    fun supportTabLoadsTheFaqPageWhoseBridgeSavesTheToken() {
        host.reachHome()
        host.activity.findViewById<View>(R.id.supportFragment).performClick()
        host.runUntilDestination(R.id.supportFragment)
        runUntilLoaded(GeneralFaqFragment.FAQ_URL)
        (shadowOf(webView()).getJavascriptInterface("Android") as CustomWebView).saveToken("faq-token")
        host.runUntil(what = "token saved") { tokenPrefs.getString("access_token", null) == "faq-token" }
    }

    /** Support tab offline: the connection-problem view, whose "retry" loads the FAQ page once back online. */
    @Test
    fun supportTabRetryLoadsTheFaqPageOnceBackOnline() {
        host.reachHome()
        val manager = host.activity.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        host.activity.findViewById<View>(R.id.supportFragment).performClick()
        host.runUntilDestination(R.id.supportFragment)
        val problem = host.activity.findViewById<View>(R.id.connectionProblemView)
        host.runUntil(what = "connection problem") { problem.isShown }
        connectivity.setActiveNetworkInfo(network)
        problem.findViewById<View>(R.id.retryButton).performClick()
        runUntilLoaded(GeneralFaqFragment.FAQ_URL)
        assertFalse(problem.isShown)
    }

    /** Catalogue web-form item (third-party, id 1): its insurance form page; a link the page hands over opens outside. */
    @Test
    fun catalogueWebFormItemLoadsItsInsurancePageAndOpensTheLinksItHandsOver() {
        host.signIn()
        host.reachHome()
        host.runUntil(what = "profile fetched") { host.backend.requests.contains("GET /api/profile") }
        host.activity.findViewById<View>(R.id.allInsurancesFragment).performClick()
        host.runUntilDestination(R.id.allInsurancesFragment)
        val vehicles = host.activity.findViewById<View>(R.id.vehicle_layout).findViewById<RecyclerView>(R.id.recyclerView)
        host.runUntil(what = "vehicle items") { vehicles.findViewHolderForAdapterPosition(0) != null }
        vehicles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.runUntilDestination(R.id.insuranceTypesFragment)
        runUntilLoaded("https://mobile.insurance.example/car-insurance/third-party-insurance")

        val link = "https://pay.insurance.example/receipt/7"
        (shadowOf(webView()).getJavascriptInterface("Android") as CustomWebView).handleLink(link)
        host.runUntil(what = "link opened") { shadowOf(host.activity).nextStartedActivity?.data?.toString() == link }
    }

    /** More menu -> "my transactions": the transactions page; the page's logout report is stored. */
    @Test
    fun moreMenuTransactionsLoadsTheTransactionsPageWhoseBridgeStoresTheLogout() {
        host.reachHome()
        host.activity.findViewById<View>(R.id.menuMoreBottomSheet).performClick()
        host.runUntilDestination(R.id.menuMoreBottomSheet)
        val sheet = (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        sheet.dialog!!.findViewById<View>(R.id.transactions).performClick()
        host.runUntilDestination(R.id.transactionFragment)
        runUntilLoaded(TransactionFragment.TRANSACTIONS_URL)
        (shadowOf(webView()).getJavascriptInterface("Android") as CustomWebView).updateLogoutState(true)
        host.runUntil(what = "logout state saved") { appPrefs.getBoolean("logged_out", false) }
    }

    /** Profile sheet -> "terms and rules": the rules page; the page's "home" call returns home. */
    @Test
    fun profileSheetRulesLoadsTheRulesPageWhoseBridgeGoesHome() {
        host.signIn()
        host.reachHome()
        host.activity.findViewById<View>(R.id.toolbarAvatar).performClick()
        host.runUntilDestination(R.id.profileBottomSheet)
        val sheet = (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        sheet.dialog!!.findViewById<View>(R.id.privacyPolicyRules).performClick()
        host.runUntilDestination(R.id.rulesFragment)
        runUntilLoaded(RulesFragment.RULES_URL)
        val rules = host.currentFragment as RulesFragment
        host.runUntil(what = "logout state read") { rules.viewModel.logoutState.value != null }
        val bridge = shadowOf(webView()).getJavascriptInterface("NativeObject") as JavascriptBridge
        assertFalse("the signed-in user is not logged out", bridge.isLoggedOut())
        bridge.redirectToHomeFragment()
        host.runUntilDestination(R.id.homeFragment)
    }

    /** About us (opened by id: no screen links to it): the about-us page; the page's logout report is stored. */
    @Test
    fun aboutUsLoadsItsPageWhoseBridgeStoresTheLogout() {
        openPage(R.id.aboutUsFragment, AboutUsFragment.ABOUT_US_URL)
        (shadowOf(webView()).getJavascriptInterface("NativeObject") as JavascriptBridge).updateLogoutState(true)
        host.runUntil(what = "logout state saved") { appPrefs.getBoolean("logged_out", false) }
    }

    /** A page's file chooser answered from the gallery gets the picture once; the next chooser leaves it alone. */
    @Test
    fun pageFileChooserIsAnsweredOnceWithThePickedImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openPage(R.id.aboutUsFragment, AboutUsFragment.ABOUT_US_URL)
        val answers = mutableListOf<List<Uri>?>()
        val chrome = shadowOf(webView()).webChromeClient
        chrome.onShowFileChooser(webView(), { answers += it?.toList() }, null)
        host.runUntil(what = "camera or gallery") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textViewPickImageGallary).performClick()
        val picture = Uri.fromFile(java.io.File(RuntimeEnvironment.getApplication().cacheDir, "page.jpg").apply { writeBytes(byteArrayOf(1)) })
        @Suppress("DEPRECATION")
        host.currentFragment!!.onActivityResult(3111, android.app.Activity.RESULT_OK, android.content.Intent().setData(picture))
        chrome.onShowFileChooser(webView(), {}, null)
        assertEquals(listOf(listOf(picture)), answers)
    }

    /** Online claim (opened by id: no screen links to it): the claim page; its token bridge stores the token. */
    @Test
    fun claimLoadsItsPageWhoseBridgeSavesTheToken() {
        openPage(R.id.claimFragment, ClaimFragment.CLAIM_URL)
        (shadowOf(webView()).getJavascriptInterface("NativeObject") as JavascriptBridge).saveToken("claim-token")
        host.runUntil(what = "token saved") { tokenPrefs.getString("access_token", null) == "claim-token" }
    }

    /** Company page (opened by id: no screen links to it): its link loads; message "userchanged" stores it as the token, the page's logout report is stored. */
    @Test
    fun companyPageLoadsItsLinkAndHandlesTheMessageAndTheLogoutReport() {
        reachHomeSignedIn()
        val link = "https://mobile.insurance.example/companies/7"
        host.navController.navigate(R.id.insuranceCompanyFragment, bundleOf("item" to InsuranceCompanyItem("بیمه نمونه", link), "message" to "userchanged"))
        host.runUntilDestination(R.id.insuranceCompanyFragment)
        runUntilLoaded(link)
        assertEquals("بیمه نمونه", host.activity.findViewById<android.widget.TextView>(R.id.toolbarTitle).text.toString())
        host.runUntil(what = "message stored") { tokenPrefs.getString("access_token", null) == "userchanged" }
        (shadowOf(webView()).getJavascriptInterface("NativeObject") as JavascriptBridge).updateLogoutState(true)
        host.runUntil(what = "logout state saved") { appPrefs.getBoolean("logged_out", false) }
    }

    /** Company rating (opened by id: no screen links to it): the company's rating page by id; its token bridge stores the token, which signs home's calls when it loads again. */
    @Test
    fun companyRatingLoadsThePageOfTheCompanyWhoseBridgeSavesTheToken() {
        host.signIn()
        openPage(R.id.insuranceCompanyRatingFragment, InsuranceCompanyRatingFragment.RATING_URL + "/12", bundleOf("id" to "12"))
        (shadowOf(webView()).getJavascriptInterface("Android") as CustomWebView).saveToken(host.backend.accessToken)
        host.runUntil(what = "token saved") { tokenPrefs.getString("access_token", null) == host.backend.accessToken }
        host.navController.popBackStack()
        host.runUntil(what = "home's calls again") { host.backend.requests.count { it == "GET /api/user-insurances/my-insures" } >= 4 }
        repeat(10) { host.idleFor(100); Thread.sleep(30) }
        assertEquals(R.id.homeFragment, host.navController.currentDestination?.id)
        assertEquals(host.backend.accessToken, tokenPrefs.getString("access_token", null))
    }

    /** Policy detail (opened by id: no screen links to it): the policy's page by its relative path, once the profile is cached; the page's "home" call returns home. */
    @Test
    fun policyDetailLoadsThePolicyPageWhoseBridgeGoesHome() {
        reachHomeSignedIn()
        host.navController.navigate(R.id.userInsuranceDetailInfoFragment, bundleOf("insuranceType" to "بیمه بدنه", "relativePath" to "policies/42"))
        host.runUntilDestination(R.id.userInsuranceDetailInfoFragment)
        host.runUntil(what = "policy page") { host.activity.findViewById<CustomWebView?>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl }?.endsWith("/policies/42") == true }
        // after a connection problem, retry loads the page again
        val page = (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<UserInsuranceDetailInfoFragment>().single()
        page.onPermissionStateChanged(true)
        webView().loadUrl("about:blank")
        page.requireView().findViewById<View>(R.id.retryButton).performClick()
        host.runUntil(what = "policy page again") { shadowOf(webView()).lastLoadedUrl.endsWith("/policies/42") }
        (shadowOf(webView()).getJavascriptInterface("NativeObject") as JavascriptBridge).redirectToHomeFragment()
        host.runUntilDestination(R.id.homeFragment)
    }

    /** Order tracking (opened by id: no screen links to it): the tracking page of the order; its token bridge stores the token. */
    @Test
    fun orderTrackingLoadsTheTrackingPageWhoseBridgeSavesTheToken() {
        openPage(R.id.receiptTrackingFragment, ReceiptTrackingFragment.TRACKING_URL + "?receiptId=7", bundleOf("receiptId" to "7"))
        (shadowOf(webView()).getJavascriptInterface("Android") as CustomWebView).saveToken("tracking-token")
        host.runUntil(what = "token saved") { tokenPrefs.getString("access_token", null) == "tracking-token" }
    }
}
