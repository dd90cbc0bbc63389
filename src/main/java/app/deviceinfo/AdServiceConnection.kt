/*
 * Hands a bound service's binder to a waiting thread: onServiceConnected puts it into a one-slot
 * blocking queue, and the thread that called bindService takes it from there.
 */
package app.deviceinfo

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.logging.Logging
import java.util.concurrent.ArrayBlockingQueue

/**
 * Used in AdvertisingIdFetcher.
 */
internal class AdServiceConnection : ServiceConnection {
    /**
     * With capacity 1, a second connection callback blocks in put until the first binder is taken.
     */
    val binderQueue = ArrayBlockingQueue<IBinder>(1)

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        try {
            binderQueue.put(iBinder)
        } catch (e: InterruptedException) {
            Logging.logger.w("Utils", "Exception trying to parse GMS connection", e)
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {}
}
