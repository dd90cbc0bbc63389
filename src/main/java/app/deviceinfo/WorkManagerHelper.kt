/*
 * Returns the WorkManager, first initializing it with a default configuration when no instance
 * exists. Synchronization keeps two threads from both calling initialize, which rejects a second
 * call.
 */
package app.deviceinfo

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

object WorkManagerHelper {
    @Synchronized
    fun getWorkManager(context: Context): WorkManager {
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(context, Configuration.Builder().build())
        }
        return WorkManager.getInstance(context)
    }
}
