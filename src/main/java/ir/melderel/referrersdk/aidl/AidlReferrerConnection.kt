/*
 * Binds to the store's install referrer service over AIDL and reads the referrer Bundle from it.
 * connect reports 1 to its callback when the intent does not resolve or binding fails, and reports
 * 0 once the inner connection receives the binder. getReferrer works only while that binder is
 * held, and both disconnect and a service disconnect clear it.
 */
package ir.melderel.referrersdk.aidl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.melderel.installreferrer.IGetInstallReferrerService
import ir.melderel.referrersdk.api.ReferrerDetails
import ir.melderel.referrersdk.internal.ReferrerConnection

class AidlReferrerConnection(
    private val applicationContext: Context,
    private val onServiceDisconnected: () -> Unit,
) : ReferrerConnection {

    private companion object {
        private const val TAG = "AidlReferrerConnection"
    }

    private var service: IGetInstallReferrerService? = null
    private var serviceConnection: MelderelServiceConnection? = null

    private fun resolvesToService(intent: Intent): Boolean {
        // MATCH_DISABLED_COMPONENTS lets a disabled service still count as present. API 33 and
        // later take the flag wrapped in ResolveInfoFlags, and older levels use the deprecated int
        // overload.
        val resolveFlags = PackageManager.MATCH_DISABLED_COMPONENTS.toLong()
        val resolveInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            applicationContext.packageManager
                .queryIntentServices(intent, PackageManager.ResolveInfoFlags.of(resolveFlags))
        } else {
            @Suppress("DEPRECATION")
            applicationContext.packageManager
                .queryIntentServices(intent, PackageManager.MATCH_DISABLED_COMPONENTS)
        }
        return resolveInfoList.isNotEmpty()
    }

    override fun connect(callback: (responseCode: Int) -> Unit) {
        val intent = Intent("ir.mservices.market.InstallReferrerService.BIND").apply {
            // Setting the package makes the intent explicit, which bindService requires for
            // service intents on modern Android.
            `package` = "ir.mservices.market"
        }
        if (!resolvesToService(intent)) {
            Log.w(TAG, "No resolvable Melderel referrer service for $intent.")
            callback(1)
            return
        }

        val connection = MelderelServiceConnection(callback)
        // Stored before binding, so disconnect can unbind it even if the service never connects.
        serviceConnection = connection

        val bound = try {
            applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (securityException: Exception) {
            Log.w(TAG, "Could not bind to the Melderel referrer service.", securityException)
            false
        }
        if (!bound) {
            Log.w(TAG, "Could not bind to the Melderel referrer service.")
            // Cleared so a later disconnect does not try to unbind a connection that was never
            // bound.
            serviceConnection = null
            callback(1)
        }
    }

    override fun disconnect() {
        serviceConnection?.let { connection ->
            runCatching { applicationContext.unbindService(connection) }
        }
        serviceConnection = null
        service = null
    }

    override fun getReferrer(): ReferrerDetails {
        val service = checkNotNull(service) { "Service is not connected." }

        val extras = Bundle().apply {
            putString("package_name", applicationContext.packageName)
        }

        // A remote failure and a null Bundle both surface as IllegalStateException.
        val response = try {
            service.getInstallReferrer(extras)
        } catch (remoteException: RemoteException) {
            throw IllegalStateException("Failed to read referrer from Melderel.", remoteException)
        }
            ?: throw IllegalStateException("Melderel returned an empty response.")

        // A missing response_code defaults to 6, so an absent code counts as a failure and only 0
        // yields ReferrerDetails.
        val responseCode = response.getInt("response_code", 6)
        if (responseCode != 0) {
            throw IllegalStateException("Referrer unavailable, response_code=$responseCode")
        }

        return ReferrerDetails(response)
    }

    private inner class MelderelServiceConnection(
        private val setupCallback: (responseCode: Int) -> Unit,
    ) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = IGetInstallReferrerService.Stub.asInterface(binder)
            Log.d(TAG, "Connected to Melderel referrer service.")
            setupCallback(0)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Clearing the binder makes getReferrer fail until the system reconnects, which calls
            // onServiceConnected and the setup callback again.
            service = null
            Log.d(TAG, "Disconnected from Melderel referrer service.")
            onServiceDisconnected.invoke()
        }
    }
}
