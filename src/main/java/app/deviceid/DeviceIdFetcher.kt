/*
 * Reads two device identifiers from a bound identifier service, and returns DeviceIds with nulls
 * whenever binding, waiting or verification fails. fetch reuses a binder already held in the
 * connection's one-slot queue. Otherwise it binds and waits up to BINDER_TIMEOUT_MILLIS for
 * onServiceConnected to deliver a binder. It then puts the binder back so later calls skip
 * binding.
 */
package app.deviceid

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.duration.DeviceIds
import app.logging.Logger
import java.util.concurrent.TimeUnit

private const val OPEN_ID_SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE"
private const val HUAWEI_OPEN_ID_PACKAGE = "com.huawei.hwid"
private const val BINDER_TIMEOUT_MILLIS = 3000L

class DeviceIdFetcher(
    val openDeviceIdentifierConnector: IdServiceConnection,
    val context: Context
) {
    var state = 0

    fun fetch(): DeviceIds {
        var didBind = false
        val localConn = if (openDeviceIdentifierConnector.binderQueue.isNotEmpty()) {
            openDeviceIdentifierConnector
        } else {
            try {
                val service = Intent(OPEN_ID_SERVICE_ACTION).apply {
                    `package` = HUAWEI_OPEN_ID_PACKAGE
                }
                // Set before binding so that the finally block's unbind really releases the
                // connection when bindService returns false or throws.
                openDeviceIdentifierConnector.bound = true
                didBind = context.bindService(service, openDeviceIdentifierConnector, Context.BIND_AUTO_CREATE)
                when {
                    didBind -> openDeviceIdentifierConnector
                    else -> null
                }
            } catch (e: Exception) {
                Logger.logError("Utils", e)
                null
            } finally {
                if (!didBind) {
                    openDeviceIdentifierConnector.unbind()
                }
            }
        }

        val binder: IBinder? = localConn?.run {
            try {
                // Blocks for up to 3000 ms and yields null on timeout. ServiceConnection callbacks
                // run on the main thread, so fetch must run on another thread for the binder to
                // arrive in time.
                binderQueue.poll(BINDER_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                Logger.logError("Utils", e)
                return DeviceIds(null, null)
            }?.apply {
                // The binder goes back into the queue so the next fetch finds it there and reuses
                // this connection.
                localConn.offerBinder(this)
            }
        }

        val service = binder?.run {
            verifyOpenID(this)
        }

        return if (service != null) {
            DeviceIds(getUDID(service), getOAID(service))
        } else {
            DeviceIds(null, null)
        }
    }
}
