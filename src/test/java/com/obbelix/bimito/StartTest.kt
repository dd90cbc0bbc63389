/*
 * Checks the app's start through AppHost. Each test launches the app, waits on the navigation
 * controller's current destination, then inspects the requests recorded by host.backend. A test
 * may replace a route on host.backend before launching, so the app's first request already gets
 * the chosen answer. Network state is set through Robolectric's ConnectivityManager shadow before
 * launch.
 */
package com.obbelix.bimito

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obbelix.bimito.stubs.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's start: splash, version answer, onboarding on first start, main after it, offline sheet. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit builds a new StartTest for every test method, so each test gets its own AppHost, which
     * tearDown closes.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun firstStartShowsOnboardingThenMainAndLaterStartsGoStraightToMain() {
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        assertTrue(host.backend.requests.contains("GET /api/common/app-version"))

        host.activity.findViewById<View>(R.id.closeBtn).performClick()
        host.runUntilDestination(R.id.homeFragment)

        // A second launch in the same host must skip onboarding, because onboarding was closed
        // above.
        host.launch()
        host.runUntilDestination(R.id.homeFragment)
    }

    @Test
    fun versionErrorShowsRetryAndStaysOnSplashUntilRetried() {
        // The route is replaced before launch so that the very first version request fails with
        // status 500.
        host.backend.route("GET", "/api/common/app-version") { BackendStandIn.error(500, 500, "خطای سرور") }
        host.launch()
        val retry = host.activity.findViewById<View>(R.id.retryButton)
        host.runUntil(what = "retry button") { retry.visibility == View.VISIBLE }
        // Four seconds of idling show that the error does not lead to a timed move away from the
        // splash.
        host.idleFor(4_000)
        assertEquals(R.id.splashFragment, host.navController.currentDestination?.id)

        // The route is swapped before the click, so the retried request gets a success answer.
        host.backend.route("GET", "/api/common/app-version") {
            BackendStandIn.ok(BackendStandIn.rest("{\"id\":1,\"androidAppVersion\":1.0,\"launchDate\":\"1403/01/01\"}"))
        }
        retry.performClick()
        host.runUntilDestination(R.id.onboardingFragment)
    }

    @Test
    fun offlineStartShowsTheConnectionSheetAndCallsNoService() {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the start must show the connection sheet, and no version request
        // may be recorded.
        shadowOf(manager).setActiveNetworkInfo(null)
        host.launch()
        host.runUntil(what = "connection sheet") { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertTrue(sheet.findViewById<View>(R.id.wifiNet) != null)
        assertEquals(R.id.splashFragment, host.navController.currentDestination?.id)
        assertTrue(host.backend.requests.none { it.contains("app-version") })
    }
}
