/*
 * Tests the main activity shell: toolbar and bottom navigation, the more menu and profile sheets,
 * the forced update and welcome sheets, log-out, and push handling. Each test prepares the backend
 * or the preferences, reaches home (or the sheet the start lands on) through the host, then clicks
 * views. Sheet contents are read from the topmost dialog fragment's window, and token state
 * straight from "token_prefs". The push tests check the posted notification and the device
 * registration the backend records.
 */
package com.obbelix.bimito

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.obbelix.bimito.presentation.main.MainActivity
import com.obbelix.bimito.services.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main shell, its tabs and sheets: support tab, more menu, profile sheet, forced update,
 * welcome sheet, log-out, and push (message, token).
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * A new host per test instance, closed after each test.
     */
    private val host = AppHost()
    /**
     * Read directly so tests can arm or check the session and welcome flags without going through
     * the app's classes.
     */
    private val tokenPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("token_prefs", Context.MODE_PRIVATE)

    @After
    fun tearDown() = host.close()


    /** The dialog fragment of the current (sheet) destination. */
    private inline fun <reified T : DialogFragment> sheet(): T =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * A sheet's views live in its dialog window, not in the activity's view tree.
     */
    private fun sheetView(sheet: DialogFragment, id: Int): View = sheet.dialog!!.findViewById(id)

    /**
     * Checks only the view's own visibility, not its ancestors', unlike isShown.
     */
    private fun shown(id: Int) = host.activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun shellShowsCustomerLogoAvatarBadgeAndFragmentDrivenProgressBar() {
        host.reachHome()
        assertTrue(shown(R.id.logo_customer) && shown(R.id.toolbarAvatar) && shown(R.id.bottomNavigation))
        assertFalse(shown(R.id.logo_marketer))
        val nav = host.activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertNotNull(nav.getBadge(R.id.myInsuresFragment))

        var clicked = false
        // The arguments give a maximum of 5 and step 3, as the step texts below show; the lambda
        // is what the enter button runs.
        host.activity.showProgressState(5, 3, "ادامه", true, null) { clicked = true }
        assertTrue(shown(R.id.progress_state_view))
        assertEquals("3", host.activity.findViewById<TextView>(R.id.text_view_step).text.toString())
        assertEquals("5", host.activity.findViewById<TextView>(R.id.text_view_max_step).text.toString())
        host.activity.setupDiscountView(true, R.drawable.discount_code_bg_state_blue, R.color.discount_badge_selector, null)
        assertTrue(shown(R.id.discountCode))
        (host.activity.findViewById<View>(R.id.button_enter) as com.obbelix.bimito.common.customView.SetButton)
            .getInnerButton().performClick()
        assertTrue(clicked)
    }

    @Test
    fun moreMenuShowsTheSignedInUsersWalletBalance() {
        host.signIn()
        // The wallet balance is keyed by the session's refresh token and set after signIn.
        // 1,250,000 is shown as "125,000", divided by ten and grouped by thousands.
        host.backend.shell.wallets[host.backend.refreshToken] = 1_250_000L
        host.reachHome()
        host.activity.findViewById<View>(R.id.menuMoreBottomSheet).performClick()
        host.runUntilDestination(R.id.menuMoreBottomSheet)
        val amount = sheetView(sheet<DialogFragment>(), R.id.walletAmount) as TextView
        // The balance loads asynchronously, so both visibility and text are awaited.
        host.runUntil(what = "balance") { amount.isShown && amount.text.isNotBlank() }
        assertEquals("125,000", amount.text.toString())
    }

    /** More menu: the wallet and friends rows have no screen; a tap on either leaves the menu open. */
    @Test
    fun moreMenuWalletAndFriendsRowsOpenNothing() {
        host.reachHome()
        host.activity.findViewById<View>(R.id.menuMoreBottomSheet).performClick()
        host.runUntilDestination(R.id.menuMoreBottomSheet)
        val menu = sheet<DialogFragment>()
        sheetView(menu, R.id.wallet).performClick()
        sheetView(menu, R.id.friends).performClick()
        // Gives any navigation triggered by the clicks time to happen before the destination is
        // checked.
        host.idleFor(500)
        assertEquals(R.id.menuMoreBottomSheet, host.navController.currentDestination?.id)
    }

    @Test
    fun avatarOpensProfileSheetWithTheAccountsNameAndNumber() {
        host.signIn()
        host.reachHome()
        host.activity.findViewById<View>(R.id.toolbarAvatar).performClick()
        host.runUntilDestination(R.id.profileBottomSheet)
        val name = sheetView(sheet<DialogFragment>(), R.id.bimitoEnteranceVsName) as TextView
        host.runUntil(what = "profile name") { name.isShown }
        // The name and number come from the signed-in account's profile on the backend.
        assertEquals("سارا محمدی", name.text.toString())
        assertEquals("09121234567", (sheetView(sheet<DialogFragment>(), R.id.enterToAccessVsMobileNumber) as TextView).text.toString())
    }

    @Test
    fun newerServerVersionOpensTheForcedUpdateSheetThatLeadsToTheStore() {
        // A server version above the installed one makes the start end on the forced update sheet.
        host.backend.androidAppVersion = 2.0
        host.reachHome(R.id.forceUpdateBottomSheet)
        val update = sheet<DialogFragment>()
        (sheetView(update, R.id.updateBtn) as com.obbelix.bimito.common.customView.SetButton).innerButton.performClick()
        // The update button starts a VIEW intent whose data names the app's package.
        val store = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains("com.obbelix.bimito"))
        assertTrue((host.activity as MainActivity).isUpdateAvailable)
    }

    @Test
    fun anInstalledTwoDigitMinorVersionIsNotOlderThanAServerVersionWithOneDigit() {
        val app = RuntimeEnvironment.getApplication()
        // Installed 1.10.0 against a server 1.9: the minor parts compare as whole numbers (10 >
        // 9). Read as decimals, 1.10 would equal 1.1 and look older than 1.9.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.10.0"
        host.backend.androidAppVersion = 1.9
        host.reachHome()
        assertFalse((host.activity as MainActivity).isUpdateAvailable)
    }

    @Test
    fun welcomeSheetShowsOnceWhenArmedAndLaterClosesIt() {
        // commit() writes synchronously, so the flag is set before the app starts.
        tokenPrefs.edit().putBoolean("show_welcome_message", true).commit()
        host.reachHome(R.id.welcomeBottomSheet)
        sheetView(sheet<DialogFragment>(), R.id.textViewEnterLater).performClick()
        host.runUntilDestination(R.id.homeFragment)
        // The default is true, so the check passes only if false was actually written.
        assertFalse(tokenPrefs.getBoolean("show_welcome_message", true))
    }

    @Test
    fun logoutFromProfileSheetWipesTheSessionAndReArmsTheWelcomeSheet() {
        host.signIn()
        host.reachHome()
        host.activity.findViewById<View>(R.id.toolbarAvatar).performClick()
        host.runUntilDestination(R.id.profileBottomSheet)
        val exit = sheetView(sheet<DialogFragment>(), R.id.exit)
        host.runUntil(what = "log-out row") { exit.isShown }
        exit.performClick()
        // After log-out the welcome sheet shows again and both stored tokens are gone.
        host.runUntilDestination(R.id.welcomeBottomSheet)
        assertNull(tokenPrefs.getString("access_token", null))
        assertNull(tokenPrefs.getString("refresh_token", null))
    }

    @Test
    fun pushMessageIsShownOnTheAppsChannelAndOpensMainWithTheMessage() {
        host.reachHome()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The message text must become the notification's content text and the tap intent's
        // "message" extra.
        service.onMessageReceived(RemoteMessage("bimito", emptyMap(), "بیمه شما صادر شد"))
        val manager = host.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The first notification posted carries id 0.
        val notification = shadowOf(manager).getNotification(0)
        assertEquals(host.activity.getString(R.string.default_notification_channel_id), notification.channelId)
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        assertEquals("بیمه شما صادر شد", shadowOf(notification).contentText.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("بیمه شما صادر شد", tap.getStringExtra("message"))
    }

    @Test
    fun signedInStartRegistersThePushTokenAndAGuestStartDoesNot() {
        // A guest launch ends on onboarding; the wait gives a registration that must not happen
        // time to appear.
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        host.idleFor(500)
        assertTrue(host.backend.devices.isEmpty())

        // The same host relaunched with a session must register a device whose entry contains the
        // Firebase token.
        host.signIn()
        host.launch()
        host.runUntil(what = "device registration") { host.backend.devices.isNotEmpty() }
        val token = FirebaseMessaging.getInstance().token.result
        assertTrue(host.backend.devices.first().contains(token))
    }
}
