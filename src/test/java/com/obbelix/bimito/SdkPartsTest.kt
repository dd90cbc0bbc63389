/*
 * Tests the bundled install-referrer client against a fake store service, and the Persian
 * calendar's date conversion. installStore registers a store package with a chosen version code
 * through the package manager shadow. The first test also registers the service component with its
 * bind intent filter and routes binding to a Stub, so startConnection binds over a real binder
 * interface. Response codes arrive in Results only after the main looper idles, and
 * installReferrer then makes the binder call. The calendar test converts Gregorian dates around
 * Persian new year, a leap-year end and month lengths.
 */
package com.obbelix.bimito

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.melderel.installreferrer.IGetInstallReferrerService
import ir.jalsator.persiandatepicker.util.PersianCalendar
import ir.melderel.referrersdk.api.InstallReferrerStateListener
import ir.melderel.referrersdk.api.MelderelReferrerClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bundled SDK parts that have behaviour: the store's install-referrer client and the Persian calendar. */
@RunWith(RobolectricTestRunner::class)
class SdkPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Collects each setup response code in arrival order; disconnection callbacks are ignored.
     */
    private class Results : InstallReferrerStateListener {
        val codes = mutableListOf<Int>()
        override fun onInstallReferrerSetupFinished(responseCode: Int) { codes += responseCode }
        override fun onInstallReferrerServiceDisconnected() {}
    }

    /**
     * Version 1030 lets the connection succeed, while 1029 makes the client report code 1, as the
     * tests below show.
     */
    private fun installStore(versionCode: Long) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = STORE
            longVersionCode = versionCode
        })
    }

    @Test
    fun referrerIsReadFromTheStoreServiceOverABinderTransaction() {
        installStore(1030)
        val component = ComponentName(STORE, "$STORE.InstallReferrerService")
        val pm = shadowOf(app.packageManager)
        pm.addServiceIfNotPresent(component)
        pm.addIntentFilterForService(component, IntentFilter(BIND_ACTION))
        var askedFor: String? = null
        // queryLocalInterface returns null, so the client cannot use the Stub directly and has to
        // call through the generated Proxy.
        val service = object : IGetInstallReferrerService.Stub() {
            // A binder from another process has no local interface, so the client goes through the Proxy.
            override fun queryLocalInterface(descriptor: String): IInterface? = null
            override fun getInstallReferrer(request: Bundle?): Bundle {
                // Records which package name the client asked about, and answers with response
                // code 0, a referrer string and a begin timestamp that the client must pass
                // through unchanged.
                askedFor = request?.getString("package_name")
                return Bundle().apply {
                    putInt("response_code", 0)
                    putString("install_referrer", "utm_source=melderel&utm_campaign=spring")
                    putLong("install_begin_timestamp_seconds", 1_710_900_000L)
                }
            }
        }
        // Binding an intent with BIND_ACTION aimed at the STORE package yields this service under
        // the registered component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(BIND_ACTION).setPackage(STORE), component, service
        )

        val client = MelderelReferrerClient.newBuilder(app).build()
        val results = Results()
        client.startConnection(results)
        // The connection callback is posted to the main looper, so no code is recorded until this
        // idle runs.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(0), results.codes)
        assertTrue(client.isReady)
        val details = client.installReferrer
        assertEquals("utm_source=melderel&utm_campaign=spring", details.installReferrer)
        assertEquals(1_710_900_000L, details.installBeginTimestampSeconds)
        // The client asks about the app's own package name.
        assertEquals(app.packageName, askedFor)
        client.endConnection()
        // After endConnection the client is no longer ready.
        assertFalse(client.isReady)
    }

    @Test
    fun storeMissingOrTooOldReportsUnavailable() {
        val missing = Results()
        // Connecting before any store is installed must report code 1. One idle below delivers
        // both clients' callbacks.
        MelderelReferrerClient.newBuilder(app).build().startConnection(missing)
        installStore(1029)
        val tooOld = Results()
        MelderelReferrerClient.newBuilder(app).build().startConnection(tooOld)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1), missing.codes)
        assertEquals(listOf(1), tooOld.codes)
    }

    @Test
    fun persianCalendarConvertsKnownDates() {
        // set takes a Gregorian year, a zero-based month and a day. year, month and day then read
        // back the Persian date, with month also zero-based, hence the + 1.
        fun persian(y: Int, m: Int, d: Int): String = PersianCalendar().run {
            set(y, m - 1, d)
            "$year/${month + 1}/$day"
        }
        assertEquals("1403/1/1", persian(2024, 3, 20))   // Nowruz 1403
        assertEquals("1402/12/29", persian(2024, 3, 19))
        assertEquals("1403/12/30", persian(2025, 3, 20))  // 1403 is a leap year
        assertEquals("1404/1/1", persian(2025, 3, 21))
        assertEquals("1402/1/1", persian(2023, 3, 21))
        assertEquals("1403/7/1", persian(2024, 9, 22))    // first 30-day month
        assertEquals("1404/10/1", persian(2025, 12, 22))
        // set on a calendar standing on the 31st: 10 February stays in February
        assertEquals("1402/11/21", PersianCalendar().run { set(2024, 0, 31); set(2024, 1, 10); "$year/${month + 1}/$day" })
    }

    private companion object {
        /**
         * The store package and bind action that the referrer client looks for, shared by
         * installStore and the binding setup.
         */
        const val STORE = "ir.mservices.market"
        const val BIND_ACTION = "ir.mservices.market.InstallReferrerService.BIND"
    }
}
