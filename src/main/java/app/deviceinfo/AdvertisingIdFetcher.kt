/*
 * Fetches the advertising id and the limit-ad-tracking flag once and keeps the result in memory.
 * queryAdvertisingInfo binds to the Play services identifier service, then blocks on
 * AdServiceConnection's queue until the binder arrives. It reads both values through
 * AdvertisingIdInterface and unbinds in a finally block. Any failure yields an info with both
 * fields null, and that result is cached just like a real one.
 */
package app.deviceinfo

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.duration.AdvertisingIdInfo
import app.duration.getPackageInfoCompat
import app.logging.Logging

internal class AdvertisingIdFetcher(private val context: Context) {
    private var cachedAdInfo: AdvertisingIdInfo? = null

    fun fetchAdvertisingId() {
        cachedAdInfo ?: run {
            // This check runs only when nothing is cached, so a cached call returns even on the
            // main thread; the blocking take below would stall the main looper.
            check(Looper.myLooper() != Looper.getMainLooper()) { "fetchAdvertisingId Cannot be called from the main thread" }

            val (adId, limitTracking) = queryAdvertisingInfo()
            cachedAdInfo = AdvertisingIdInfo(adId, limitTracking)
        }
    }


    private fun queryAdvertisingInfo(): AdvertisingIdInfo {
        try {
            context.packageManager.getPackageInfoCompat("com.android.vending", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Means that google play is not installed
            Logging.logger.w("Utils", "google play is not installed, package 'com.android.vending' not found", e)
            // This return comes before any bind, so the finally block with unbindService is not
            // reached on this path.
            return AdvertisingIdInfo(null, null)
        }

        val serviceIntent = Intent("com.google.android.gms.ads.identifier.service.START").apply { setPackage("com.google.android.gms") }
        val connection = AdServiceConnection()

        return try {
            val isBound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)

            if (!isBound) {
                // Couldn't bind to google play services
                return AdvertisingIdInfo(null, null)
            }

            // Blocks with no timeout until onServiceConnected delivers the binder.
            val binder = connection.binderQueue.take()

            val adInterface = AdvertisingIdInterface(binder)
            AdvertisingIdInfo(
                adInterface.advertisingId,
                adInterface.isLimitAdTrackingEnabled
            )
        } catch (e: Exception) {
            Logging.logger.error("Utils", e)
            AdvertisingIdInfo(null, null)
        } finally {
            // Runs after the success, the not-bound return and the exception path alike.
            context.unbindService(connection)
        }
    }
}
