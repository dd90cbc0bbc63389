/*
 * Talks to the store app through explicit broadcasts, each tagged with a fresh random token that
 * the reply must echo. connect sends a ping and reports 0 through the callback on a matching
 * reply, or 1 after 3,000 ms. getReferrer blocks the caller for up to 5,000 ms for a matching
 * reply and wraps its extras in ReferrerDetails. Every reply receiver runs on one private
 * HandlerThread and is tracked in activeReceivers, so disconnect can unregister any that remain.
 * disconnect also ends that thread, so it is the last call on an instance.
 */
package ir.melderel.referrersdk.broadcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import ir.melderel.referrersdk.api.ReferrerDetails
import ir.melderel.referrersdk.internal.ReferrerConnection
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class BroadcastReferrerConnection(
    private val applicationContext: Context
) : ReferrerConnection {
    /**
     * The thread is started at construction, and each instance owns one until disconnect quits it.
     */
    private val workerThread = HandlerThread("MelderelReferrerBroadcast").apply { start() }
    private val workerHandler = Handler(workerThread.looper)
    /**
     * Guarded by locking on the set itself, because getReferrer registers from the caller's thread
     * while finish unregisters on the worker thread.
     */
    private val activeReceivers = mutableSetOf<BroadcastReceiver>()

    override fun connect(callback: (Int) -> Unit) {
        // A new token per call means a receiver only accepts the reply to its own ping, not to an
        // earlier or concurrent one.
        val secure = UUID.randomUUID().toString()
        var finished = false
        // finish refers to both before they are assigned; both are set before the receiver is
        // registered or the timeout posted, so finish never sees them uninitialized.
        lateinit var timeoutRunnable: Runnable
        lateinit var receiver: BroadcastReceiver

        // Guard against duplicate callbacks when reply and timeout race each other.
        fun finish(code: Int) {
            // The reply and the timeout both run on workerHandler's thread, so this plain
            // check-and-set never runs concurrently with itself.
            if (finished) return
            finished = true
            workerHandler.removeCallbacks(timeoutRunnable)
            unregisterReceiverSafely(receiver)
            callback(code)
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Ignore replies that don't carry this request's token.
                if (intent.getStringExtra(KEY_SECURE) != secure) return
                Log.d(TAG, "Received ping reply from Melderel.")
                // 0: connected
                finish(0)
            }
        }

        timeoutRunnable = Runnable {
            Log.w(TAG, "Timed out waiting for Melderel's ping reply.")
            // 1: a timeout is reported as unavailable.
            finish(1)
        }

        // The receiver is registered before the ping is sent, so a fast reply cannot arrive while
        // nothing is listening.
        registerReceiver(
            receiver = receiver,
            filter = IntentFilter(ACTION_PING_REQUEST)
        )
        workerHandler.postDelayed(timeoutRunnable, PING_TIMEOUT_MS)

        val bundle = Bundle().apply {
            putString(KEY_PACKAGE_NAME, applicationContext.packageName)
            putString(KEY_SECURE, secure)
        }
        // Explicitly target Melderel's receiver.
        sendToMelderel(ACTION_PING_REQUEST, bundle)
    }

    private fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        synchronized(activeReceivers) {
            activeReceivers.add(receiver)
        }
        // Deliver broadcasts on the SDK's own worker thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag argument only exists from API 33; RECEIVER_EXPORTED lets broadcasts sent by
            // another app reach this receiver.
            applicationContext.registerReceiver(
                receiver,
                filter,
                null,
                workerHandler,
                Context.RECEIVER_EXPORTED
            )
        } else {
            applicationContext.registerReceiver(
                receiver,
                filter,
                null,
                workerHandler
            )
        }
    }

    private fun sendToMelderel(action: String, bundle: Bundle) {
        val intent = Intent(action).apply {
            setPackage(MELDEREL_PACKAGE)
            // Setting both package and component makes the broadcast explicit, so only that one
            // receiver class gets it.
            component = ComponentName(
                MELDEREL_PACKAGE,
                MELDEREL_RECEIVER_CLASS
            )
            putExtras(bundle)
        }
        applicationContext.sendBroadcast(intent)
    }

    private fun unregisterReceiverSafely(receiver: BroadcastReceiver) {
        synchronized(activeReceivers) {
            // Removing the receiver from the set first keeps disconnect from trying it again.
            activeReceivers.remove(receiver)
        }
        // The receiver may already be unregistered.
        runCatching {
            applicationContext.unregisterReceiver(receiver)
        }
    }

    override fun disconnect() {
        synchronized(activeReceivers) {
            activeReceivers.forEach { receiver ->
                // Ignore receivers that are already unregistered.
                runCatching {
                    applicationContext.unregisterReceiver(receiver)
                }
            }
            activeReceivers.clear()
        }
        // quitSafely still delivers messages already due but drops delayed ones, such as a pending
        // ping timeout.
        workerThread.quitSafely()
    }

    @Throws(InterruptedException::class)
    override fun getReferrer(): ReferrerDetails {
        // A short-lived receiver keeps the API synchronous without any polling loop.
        val secure = UUID.randomUUID().toString()
        // One count, so the first matching reply releases the waiting caller.
        val latch = CountDownLatch(1)
        var responseBundle: Bundle? = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Ignore replies that don't carry this request's token.
                if (intent.getStringExtra(KEY_SECURE) != secure) return
                // Written on the worker thread and read by the caller after await returns;
                // countDown and await make the write visible.
                responseBundle = intent.extras
                latch.countDown()
            }
        }
        registerReceiver(
            receiver = receiver,
            filter = IntentFilter(ACTION_GET_REFERRER)
        )
        try {
            val bundle = Bundle().apply {
                putString(KEY_PACKAGE_NAME, applicationContext.packageName)
                putString(KEY_SECURE, secure)
            }
            sendToMelderel(ACTION_GET_REFERRER, bundle)
            // Wait at most GET_REFERRER_TIMEOUT_MS for the reply.
            if (!latch.await(GET_REFERRER_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                // A timeout surfaces as IllegalStateException; an interrupt during await
                // propagates as InterruptedException, and the finally block still unregisters in
                // both cases.
                throw IllegalStateException("Timed out waiting for Melderel's referrer broadcast reply.")
            }
        } finally {
            // Always remove the one-shot receiver on success, timeout, or thrown exception.
            unregisterReceiverSafely(receiver)
        }

        val response = responseBundle
            ?: throw IllegalStateException("Melderel returned an empty broadcast response.")
        val responseCode =
            response.getInt(KEY_RESPONSE_CODE, 6)
        // Any non-zero response code means the referrer is unavailable.
        if (responseCode != 0) {
            throw IllegalStateException("Referrer unavailable, response_code=$responseCode")
        }
        // The whole extras bundle is passed on, including the response_code and secure entries
        // that ReferrerDetails does not read.
        return ReferrerDetails(response)
    }

    private companion object {
        const val TAG = "BroadcastReferrerConnection"
        // Matches Melderel's installed InstallReferrerReceiver handshake.
        private const val MELDEREL_PACKAGE = "ir.mservices.market"
        private const val MELDEREL_RECEIVER_CLASS =
            "ir.mservices.market.installReferrer.InstallReferrerReceiver"
        private const val ACTION_PING_REQUEST =
            "ir.mservices.market.installReferrerPing"
        private const val ACTION_GET_REFERRER =
            "ir.mservices.market.getInstallReferrer"
        private const val KEY_PACKAGE_NAME = "package_name"
        private const val KEY_SECURE = "secure"
        private const val KEY_RESPONSE_CODE = "response_code"
        /**
         * The ping gives up after 3,000 ms and the referrer request after 5,000 ms.
         */
        const val PING_TIMEOUT_MS = 3_000L
        const val GET_REFERRER_TIMEOUT_MS = 5_000L
    }
}
