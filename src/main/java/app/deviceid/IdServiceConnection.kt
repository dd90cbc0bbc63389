/*
 * Holds the binder from one service binding in a single-slot queue that DeviceIdFetcher polls, and
 * tears the binding down when it dies. onServiceConnected replaces the slot's contents through
 * offerBinder, and onServiceDisconnected empties it. unbind empties the slot and unbinds only
 * while bound is set.
 */
package app.deviceid

import app.logging.Logger
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.LinkedBlockingQueue

class IdServiceConnection(
    private val context: Context
) : ServiceConnection, IBinder.DeathRecipient {

    internal var bound = false
    /**
     * Capacity is 1. LinkedBlockingQueue rejects null, so a null binder makes add throw.
     * offerBinder logs that error and leaves the slot empty.
     */
    internal val binderQueue: LinkedBlockingQueue<IBinder?> = LinkedBlockingQueue(1)

    override fun binderDied() {
        unbind()
    }

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        offerBinder(iBinder)
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        try {
            binderQueue.clear()
        } catch (e: Exception) {
            Logger.logWarning("Utils", e)
        }
    }

    internal fun unbind() {
        try {
            if (bound) {
                bound = false
                try {
                    binderQueue.clear()
                } catch (e: Exception) {
                    Logger.logWarning("Utils", e)
                }
                context.unbindService(this)
            }
        } catch (e: Exception) {
            Logger.logError("Utils", e)
        }
    }

    internal fun offerBinder(iBinder: IBinder?) {
        try {
            binderQueue.clear()
            binderQueue.add(iBinder)
        } catch (e: Exception) {
            Logger.logWarning("Utils", e)
        }
    }
}
