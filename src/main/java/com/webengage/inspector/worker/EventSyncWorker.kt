/*
 * Uploads locally stored inspector events in batches of ten to a server whose base URL and token
 * come from a JSON session blob in shared preferences. Before uploading, it waits out any stored
 * backoff deadline and checks the session's expiry. It then reads the oldest rows, fills in
 * defaults on each event's JSON, posts the batch and deletes those rows only after HTTP 200. The
 * failure count, backoff deadline and empty-cycle count are kept in InspectorPrefs between runs.
 * Each outcome either stops the inspector through InspectorManager or asks it to schedule the next
 * run after 10 or 60 seconds.
 */
package com.webengage.inspector.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.inspector.InspectorManager
import app.inspector.InspectorDatabaseHelper
import app.inspector.InspectorEvent
import com.webengage.inspector.worker.EventSender
import app.prefs.InspectorPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection

class EventSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Result.failure is returned only for an expired session, a "stop" or "error" reply from the
     * server, or a status other than 200 or -1; every other path returns success.
     */
    override suspend fun doWork(): Result {
        val sharedPrefs = applicationContext.getSharedPreferences("we_inspector_prefs", android.content.Context.MODE_PRIVATE)
        val json = sharedPrefs.getString("WE_INSPECTOR_DATA", null)
        val sessionData = if (json != null) {
            try {
                val obj = org.json.JSONObject(json)
                // Copies the top-level keys into a map; a blob that fails to parse becomes null
                // and is handled like having no session at all.
                obj.keys().asSequence().associateWith { obj.get(it) }.toMutableMap()
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        if (sessionData == null) {
            return Result.success()
        }

        val backoffUntil = sharedPrefs.getLong("WE_BACKOFF_UNTIL", 0L)
        // For example, a deadline 20 seconds away makes the worker wait 20 seconds. After that,
        // both the deadline and the failure count are cleared, so another streak of five failures
        // is needed before the next backoff.
        if (backoffUntil > 0L && System.currentTimeMillis() < backoffUntil) {
            val remaining = backoffUntil - System.currentTimeMillis()
            // Suspend inside the coroutine — does NOT block a thread.
            delay(remaining)
            InspectorPrefs.putLong(applicationContext, "WE_BACKOFF_UNTIL", 0L)
            InspectorPrefs.putLong(applicationContext, "WE_SYNC_FAILURES", 0L)
        }

        // Accepts expires_at as a number or as a numeric string, compared against epoch
        // milliseconds. A value of any other type, an unparsable string, or a value of zero or
        // less skips the expiry check.
        val expiresAt = when (val val_ = sessionData["expires_at"]) { is Long, is Int, is Double -> (val_ as Number).toLong(); is String -> val_.toLongOrNull(); else -> null }
        if (expiresAt != null && expiresAt > 0) {
            if (System.currentTimeMillis() > expiresAt) {
                InspectorManager.getInstance().stop(applicationContext)
                return Result.failure()
            }
        }

        val token = sessionData["token_to_sync"] as? String
        val baseUrl = sessionData["base_url"] as? String

        // Ends without scheduling another run, so syncing stays idle until something else
        // schedules it.
        if (token == null || baseUrl == null) return Result.success()

        val dbHelper = InspectorDatabaseHelper.getInstance(applicationContext)
        val totalCount = dbHelper.countEvents()

        if (totalCount == 0) {
            val emptyCycles = InspectorPrefs.getLong(applicationContext, "WE_EMPTY_SYNC_CYCLES") + 1
            // The counter rises by one on each run that finds no events. On the sixth such run in
            // a row, it is reset and no further sync is scheduled.
            if (emptyCycles >= 6) { // 6 * 10 seconds = 60 seconds
                InspectorPrefs.putLong(applicationContext, "WE_EMPTY_SYNC_CYCLES", 0L)
                return Result.success()
            } else {
                InspectorPrefs.putLong(applicationContext, "WE_EMPTY_SYNC_CYCLES", emptyCycles)
                InspectorManager.getInstance().scheduleSync(10000L)
                return Result.success()
            }
        } else {
            InspectorPrefs.putLong(applicationContext, "WE_EMPTY_SYNC_CYCLES", 0L) // Reset counter when events come back
        }

        val sender = EventSender()
        val batchSize = 10
        // Ceiling division, so 23 events give 3 batches. The count is taken once, so rows inserted
        // during the loop are left for the run scheduled at the end.
        val totalBatches = (totalCount + batchSize - 1) / batchSize

        for (i in 0 until totalBatches) {
            val batch = ArrayList<InspectorEvent>()
            // Each pass queries the ten oldest rows with no offset. This works only because a
            // successful batch is deleted before the next pass, and every other outcome returns.
            dbHelper.readableDatabase.query(
                "inspector_events",
                arrayOf("id", "eventJson", "timestamp"),
                null, null, null, null, "timestamp ASC", batchSize.toString()
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val eventJson = cursor.getString(1)
                    val timestamp = cursor.getLong(2)
                    batch.add(InspectorEvent(id, eventJson, timestamp))
                }
            }

            if (batch.isEmpty()) {
                // Nothing could be read: stop the loop and schedule the next round in 10 seconds
                break
            }

            val jsonArray = JSONArray()
            for (event in batch) {
                val dbJson = JSONObject(event.eventJson)
                // Defaults are added only when the key is absent, so values already stored are
                // kept.
                if (!dbJson.has("isDebugLog")) dbJson.put("isDebugLog", true)
                if (!dbJson.has("event_data")) dbJson.put("event_data", "")

                if (dbJson.has("debug") && dbJson.optJSONObject("debug") != null) {
                    if (!dbJson.has("log_level")) {
                        // Copies log_level from the nested debug object, falling back to "info".
                        dbJson.put("log_level", dbJson.optJSONObject("debug").optString("log_level", "info"))
                    }
                }

                // Remove keys whose values are null
                val keys = ArrayList<String>()
                // Keys are gathered first and removed afterwards, so the object is not changed
                // while its keys are being iterated.
                dbJson.keys().forEach { key ->
                    if (dbJson.isNull(key)) keys.add(key)
                }
                keys.forEach { dbJson.remove(it) }

                jsonArray.put(dbJson)
            }

            val jsonStr = jsonArray.toString()
            
            // Send the batch on the IO dispatcher
            val responseDetails = withContext(Dispatchers.IO) {
                sender.sendBatch(baseUrl, applicationContext, token, jsonStr)
            }

            // A body whose data field is "stop" or "error" takes priority over the status code. A
            // body that is not JSON is ignored, and the status code decides what happens next.
            responseDetails.body?.let { bodyStr ->
                try {
                    val bodyJson = JSONObject(bodyStr)
                    val dataField = bodyJson.optString("data", "")
                    if (dataField == "stop" || dataField == "error") {
                        InspectorManager.getInstance().stop(applicationContext)
                        return Result.failure()
                    }
                } catch (_: Exception) {}
            }

            if (responseDetails.code == HttpURLConnection.HTTP_OK) {
                // Delete synced batch
                val idsToDelete = batch.map { it.id }
                if (idsToDelete.isNotEmpty()) {
                    val whereArgs = idsToDelete.map { it.toString() }.toTypedArray()
                    val placeholders = idsToDelete.joinToString(",") { "?" }
                    // Deletes exactly the ids that were sent, using one bound placeholder per id.
                    dbHelper.writableDatabase.delete(
                        "inspector_events",
                        "id IN ($placeholders)",
                        whereArgs
                    )
                }
                InspectorPrefs.putLong(applicationContext, "WE_SYNC_FAILURES", 0L)
            } else if (responseDetails.code == -1) { 
                // Internet lost inside loop
                val failures = InspectorPrefs.getLong(applicationContext, "WE_SYNC_FAILURES") + 1
                InspectorPrefs.putLong(applicationContext, "WE_SYNC_FAILURES", failures)
                
                // A fourth failure in a row retries after 10 seconds. The fifth sets a one-minute
                // deadline, which the next run waits out at the backoff check.
                if (failures >= 5) {
                    val backoffUntilMs = System.currentTimeMillis() + 60000L
                    InspectorPrefs.putLong(applicationContext, "WE_BACKOFF_UNTIL", backoffUntilMs)
                    InspectorManager.getInstance().scheduleSync(60000L)
                } else {
                    InspectorManager.getInstance().scheduleSync(10000L)
                }
                return Result.success()
            } else {
                // Any other status — completely stop tracking
                InspectorManager.getInstance().stop(applicationContext)
                return Result.failure()
            }
        }

        // If all batches done and no error return, retry after 10s (catch events inserted immediately)
        InspectorManager.getInstance().scheduleSync(10000L)
        return Result.success()
    }
}
