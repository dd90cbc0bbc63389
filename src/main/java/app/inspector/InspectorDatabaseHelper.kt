/*
 * Stores inspector events as JSON text in a SQLite table capped at 1000 rows. Callers get one
 * helper per process from getInstance. Before each insert, insertEvent deletes the oldest rows by
 * timestamp so that a full table keeps its size.
 */
package app.inspector

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class InspectorDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "inspector_db"
        private const val DATABASE_VERSION = 1
        private const val TABLE_NAME = "inspector_events"
        private const val MAX_EVENTS = 1000

        @Volatile
        private var instance: InspectorDatabaseHelper? = null

        /**
         * Double-checked locking: the volatile field is read again inside the lock, so two threads
         * cannot build two helpers. The helper keeps the application context, so it holds no
         * Activity.
         */
        fun getInstance(context: Context): InspectorDatabaseHelper {
            return instance ?: synchronized(this) {
                instance ?: InspectorDatabaseHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_NAME (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "eventJson TEXT NOT NULL, timestamp INTEGER NOT NULL)",
        )
    }

    /**
     * Upgrading discards all stored events and creates an empty table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    /**
     * Insert an event and keep only [MAX_EVENTS] latest events.
     */
    fun insertEvent(eventJson: String) {
        val db = writableDatabase
        val currentCount = countEvents()
        if (currentCount >= MAX_EVENTS) {
            // Deletes enough of the oldest rows to leave room for one. With 1000 rows stored, 1 is
            // removed, and the insert brings the count back to 1000.
            val deleteCount = currentCount - MAX_EVENTS + 1
            writableDatabase.execSQL(
                "DELETE FROM $TABLE_NAME WHERE id IN " +
                    "(SELECT id FROM $TABLE_NAME ORDER BY timestamp ASC LIMIT ?)",
                arrayOf(deleteCount.toString()),
            )
        }
        val values = ContentValues().apply {
            put("eventJson", eventJson)
            put("timestamp", System.currentTimeMillis())
        }
        db.insert(TABLE_NAME, null, values)
    }

    fun countEvents(): Int {
        val cursor = readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME", null)
        cursor.use {
            if (it.moveToFirst()) {
                return it.getInt(0)
            }
        }
        return 0
    }
}
