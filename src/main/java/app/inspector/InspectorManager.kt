/*
 * Keeps one process-wide instance that buffers logged events as JSON rows in a local database and
 * schedules a background upload worker that needs a network connection. init must run first.
 * Before it runs, the setters change only memory, and logEvent and scheduleSync return early. init
 * reads the enabled flag and any stored API data from shared preferences, and the setters write
 * changes back through InspectorPrefs. Only the event that refills an empty table starts a sync,
 * and only when no stored backoff deadline is still in the future. stop cancels the worker, clears
 * the table and counters, and disables capture.
 */
package app.inspector

import android.content.Context
import com.webengage.inspector.WEInspectorListener
import com.webengage.inspector.worker.EventSyncWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.prefs.InspectorPrefs
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class InspectorManager private constructor() {
    private lateinit var appContext: Context
    private var isSdkReadyForInspection = false
    private var inspectorApiData: Map<String?, Any?>? = null
    private var sdkConfig: Map<String?, Any?>? = null
    private val mutex: Mutex = Mutex()
    private var listener: WEInspectorListener? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling this scope or the other
     * coroutines it has launched.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun init(context: Context): Boolean {
        appContext = context
        val prefs = appContext.getSharedPreferences("we_inspector_prefs", Context.MODE_PRIVATE)
        // A missing key reads as false, so init returns false and loads nothing on a fresh
        // install.
        isSdkReadyForInspection = prefs.getBoolean("WE_INSPECTOR_ENABLED", false)
        "init() - isSDKReadyForInspection: $isSdkReadyForInspection"

        if (!isSdkReadyForInspection) {
            return false
        }

        val raw = prefs.getString("WE_INSPECTOR_DATA", null)
        // The stored JSON text becomes an ordered map with one entry per top-level key, in the
        // order keys() returns them. Nested values stay JSON objects or arrays, and any parse
        // failure leaves the data null instead of throwing.
        inspectorApiData = if (raw != null) {
            try {
                val json = JSONObject(raw)
                val map: MutableMap<String?, Any?> = LinkedHashMap()
                val it = json.keys()
                while (it.hasNext()) {
                    val k = it.next()
                    map[k] = json.get(k)
                }
                map
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        "init() - inspectorAPIData loaded: ${inspectorApiData != null}, keys: ${inspectorApiData?.keys}"

        // Handle config validation
        if (inspectorApiData != null && sdkConfig != null) {
            scope.launch {
                validateSdkConfig(this@InspectorManager)
            }
        } else if (inspectorApiData != null) {
            "init() - sdkConfig not available yet, deferring validation"
        } else {
            "init() - inspectorAPIData is null despite enabled=true, not starting sync"
        }

        return isSdkReadyForInspection
    }

    fun setInspectorApiData(data: Map<String?, Any?>?) {
        "Setting inspectorAPIData: $data"
        inspectorApiData = data
        // Called before init, this sets only the in-memory value, and nothing is written to
        // preferences.
        if (::appContext.isInitialized) {
            InspectorPrefs.saveInspectorApiData(appContext, data)
            "Saved inspectorAPIData to SharedPreferences"
        }
    }

    fun setSdkReady(ready: Boolean) {
        "Setting isSDKReadyForInspection to $ready"
        isSdkReadyForInspection = ready
        if (::appContext.isInitialized) {
            InspectorPrefs.saveSdkReady(appContext, ready)
            "Saved to SharedPreferences"
        }
    }

    fun isEnabled(): Boolean {
        // Preferences are read again on every call, so a flag written there by other code takes
        // effect here. Before init, the in-memory value is returned.
        if (::appContext.isInitialized) {
            val prefs = appContext.getSharedPreferences("we_inspector_prefs", Context.MODE_PRIVATE)
            isSdkReadyForInspection = prefs.getBoolean("WE_INSPECTOR_ENABLED", false)
        }
        return isSdkReadyForInspection
    }

    suspend fun logEvent(event: Map<String, Any?>) {
        if (!isEnabled() || !::appContext.isInitialized) return

        try {
            val eventJson = JSONObject(event)
            var count = 0
            // The insert and the count share one lock, so each caller sees the count just after
            // its own row. Only one of several concurrent callers can therefore see 1.
            mutex.withLock {
                InspectorDatabaseHelper.getInstance(appContext).insertEvent(eventJson.toString())
                // Count is only needed for sync threshold
                count = InspectorDatabaseHelper.getInstance(appContext).countEvents()
            }
            // A count of 1 means the table was empty before this insert. For example, the third
            // buffered event sees 3 and schedules nothing.
            if (count == 1) {
                "First event since idle, (re)starting sync worker"
                syncIfNotBackedOff()
            }
        } catch (e: Exception) {
            "Failed to log event"
        }
    }

    private fun syncIfNotBackedOff() {
        val prefs = appContext.getSharedPreferences("we_inspector_prefs", Context.MODE_PRIVATE)
        val backoffUntil = prefs.getLong("WE_BACKOFF_UNTIL", 0L)
        // A deadline of 0 means no backoff. If the deadline is now plus 30000 ms, the sync is
        // skipped and the log reports 30s.
        if (backoffUntil > 0 && System.currentTimeMillis() < backoffUntil) {
            "Sync skipped — in backoff until ${(backoffUntil - System.currentTimeMillis()) / 1000}s from now"
        } else {
            scheduleSync(0)
        }
    }

    private fun scheduleSync(delayMs: Long) {
        if (!::appContext.isInitialized) return

        val workRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
            EventSyncWorker::class.java
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .apply {
                // With a delay of 0, the worker runs as soon as the network constraint is met.
                if (delayMs > 0) {
                    setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                }
            }
            .build()

        // New work is appended after any queued "event_sync" work. If that work failed or was
        // cancelled, the new request replaces it.
        val existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork("event_sync", existingWorkPolicy, workRequest)
    }

    fun stop(context: Context) {
        "Stopping inspector and cleaning up"
        if (!::appContext.isInitialized) {
            // stop can run before init, so it falls back to the application context of the caller.
            appContext = context.applicationContext
        }

        WorkManager.getInstance(appContext).cancelUniqueWork("event_sync")
        val db = InspectorDatabaseHelper.getInstance(appContext)
        // A null where clause deletes every buffered row.
        db.writableDatabase.delete("inspector_events", null, null)

        InspectorPrefs.saveLong(appContext, "WE_EMPTY_SYNC_CYCLES", 0L)
        InspectorPrefs.saveLong(appContext, "WE_SYNC_FAILURES", 0L)
        InspectorPrefs.saveLong(appContext, "WE_BACKOFF_UNTIL", 0L)

        // appContext is set by now, so both setters also persist the cleared values.
        setSdkReady(false)
        setInspectorApiData(null)
        "Inspector stopped successfully"
    }

    companion object {
        @Volatile
        private var instance: InspectorManager? = null

        fun getInstance(): InspectorManager {
            return instance ?: synchronized(this) {
                instance ?: InspectorManager().also {
                    instance = it
                }
            }
        }
    }
}
