/*
 * Connects to the installed ir.mservices.market app's referrer service and reports the outcome to
 * an InstallReferrerStateListener. startConnection checks the integer state and the app's version,
 * then tries AIDL. A nonzero AIDL response falls through to a broadcast connection. Each attempt
 * ends in finishSetup, which sets the state and posts the listener call. endConnection sets the
 * closed state, which pending connect callbacks check so they disconnect instead of reporting.
 * installReferrer reads through whichever connection became activeConnection.
 */
package ir.melderel.referrersdk.client

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import ir.melderel.referrersdk.aidl.AidlReferrerConnection
import ir.melderel.referrersdk.api.InstallReferrerStateListener
import ir.melderel.referrersdk.api.MelderelReferrerClient
import ir.melderel.referrersdk.api.ReferrerDetails
import ir.melderel.referrersdk.broadcast.BroadcastReferrerConnection
import ir.melderel.referrersdk.internal.ReferrerConnection

/**
 * Default [MelderelReferrerClient] implementation.
 *
 * Connection strategy:
 * 1. **AIDL** – tried first.
 * 2. **Broadcast fallback** – used when the AIDL connection fails.
 *
 * `InstallReferrerStateListener` callbacks always fire on the main thread.
 */
internal class MelderelReferrerClientImpl(context: Context) : MelderelReferrerClient() {

    /**
     * Keeps only the application context, so the client holds no reference to a shorter-lived
     * Context such as an Activity.
     */
    private val applicationContext: Context = context.applicationContext
    /**
     * Bound to the main looper; postToMain uses it when a callback arrives on another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 0 = disconnected, 1 = connecting, 2 = connected, 3 = closed
    @Volatile
    private var state = 0

    /**
     * Set by startConnection and cleared by endConnection. finishSetup and
     * handleServiceDisconnected copy it before posting, so a call that is already queued still
     * reaches the old listener after endConnection.
     */
    private var stateListener: InstallReferrerStateListener? = null

    /** Whichever connection mode we eventually settle on. */
    private var activeConnection: ReferrerConnection? = null

    /**
     * Calls made while connecting (1) or connected are ignored with a warning. A call after
     * endConnection (3) throws.
     */
    override fun startConnection(stateListener: InstallReferrerStateListener) {
        if (isReady) {
            Log.w(TAG, "Client is already connected; ignoring startConnection().")
            return
        }
        if (state == 1) {
            Log.w(TAG, "Client is already connecting; ignoring startConnection().")
            return
        }
        if (state == 3) {
            throw IllegalStateException("This client has been closed; create a new instance.")
        }

        this.stateListener = stateListener
        // State becomes connecting before the availability check. If that check fails,
        // finishSetup(1) then sees code 1 and state 1, resets state to 0, and a later
        // startConnection may try again.
        state = 1

        if (!isMelderelReferrerFeatureAvailable()) {
            Log.w(
                TAG,
                "Melderel (ir.mservices.market) is not installed, or its version does not " +
                        "support the install referrer feature (requires versionCode >= 1030)."
            )
            // 1: Melderel is unavailable
            finishSetup(1)
            return
        }

        connectViaAidl()
    }

    /**
     * Setting state 3 makes a connect callback that is still pending disconnect its own connection
     * and return without notifying anyone.
     */
    override fun endConnection() {
        stateListener = null
        activeConnection?.disconnect()
        activeConnection = null
        state = 3
    }

    /**
     * Needs both state 2 and a stored connection.
     */
    override val isReady: Boolean
        get() = state == 2 && activeConnection != null

    override val connectionState: Int
        get() = state

    @get:Throws(InterruptedException::class)
    override val installReferrer: ReferrerDetails get() {
        if (!isReady) {
            throw IllegalStateException(
                "Client is not ready. Call startConnection() and wait for OK first."
            )
        }
        // activeConnection is read once into a local so the value used cannot be cleared between
        // the check and getReferrer.
        val connection = activeConnection
            ?: throw IllegalStateException("Service is not connected.")
        return connection.getReferrer()
    }

    /* --------- Internals --------- */

    private fun connectViaAidl() {
        // handleServiceDisconnected is passed as the hook the AIDL connection calls on disconnect.
        val aidlConnection = AidlReferrerConnection(applicationContext, ::handleServiceDisconnected)
        aidlConnection.connect { responseCode ->
            if (state == 3) {
                aidlConnection.disconnect()
                return@connect
            }
            // 0: connection established
            if (responseCode == 0) {
                activeConnection = aidlConnection
                finishSetup(0)
            } else {
                // The failed AIDL connection is disconnected before the broadcast attempt, so at
                // most one connection remains.
                Log.w(TAG, "AIDL connection failed (code=$responseCode); falling back to broadcast.")
                aidlConnection.disconnect()
                connectViaBroadcast()
            }
        }
    }

    private fun connectViaBroadcast() {
        val broadcastConnection = BroadcastReferrerConnection(applicationContext)
        broadcastConnection.connect { responseCode ->
            if (state == 3) {
                broadcastConnection.disconnect()
                return@connect
            }
            if (responseCode == 0) {
                activeConnection = broadcastConnection
                finishSetup(0)
            } else {
                Log.w(TAG, "Broadcast fallback failed too (code=$responseCode).")
                broadcastConnection.disconnect()
                // The listener receives the broadcast attempt's own failure code, not the AIDL
                // one.
                finishSetup(responseCode)
            }
        }
    }

    /**
     * Example: code 0 gives state 2. Code 1 with state 1 gives state 0. Any code while state is 3
     * leaves it at 3. In every case the listener is captured at this point and notified on the
     * main thread.
     */
    private fun finishSetup(code: Int) {
        if (code == 0) {
            state = 2
        } else if (state != 3) {
            state = 0
        }
        val cb = stateListener
        postToMain { cb?.onInstallReferrerSetupFinished(code) }
    }

    /** Hook called by the AIDL connection on disconnect. */
    private fun handleServiceDisconnected() {
        // activeConnection is left in place; isReady turns false through the state alone.
        if (state != 3) state = 0
        val cb = stateListener
        postToMain { cb?.onInstallReferrerServiceDisconnected() }
    }

    /**
     * Returns true if Melderel is installed and supports the install referrer
     * feature (versionCode >= 1030).
     */
    private fun isMelderelReferrerFeatureAvailable(): Boolean {
        // A missing package lands in the catch block and counts as unavailable.
        return try {
            val pkgInfo = applicationContext.packageManager
                .getPackageInfo("ir.mservices.market", 0)
            val versionCode = versionCodeCompat(pkgInfo)
            // For example, versionCode 1029 gives false and 1030 gives true.
            versionCode >= 1030L
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun postToMain(action: () -> Unit) {
        // On the main thread the action runs immediately, before finishSetup returns; from any
        // other thread it is queued on mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post { action() }
    }

    /**
     * From API 28 (P) onward, longVersionCode is read, which combines versionCode with
     * versionCodeMajor. Older releases use the deprecated int field widened to Long.
     */
    @Suppress("DEPRECATION")
    private fun versionCodeCompat(info: PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
        else info.versionCode.toLong()

    private companion object {
        const val TAG = "MelderelReferrerClient"
    }
}
