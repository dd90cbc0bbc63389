/*
 * Implements FullNameDao with plain SQL on the writable database. transaction runs each method on
 * the IO dispatcher inside one database transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.fullname.model.FullNameTable

/** [FullNameDao] on [db] (written by hand in place of Room's generated class). */
class FullNameDao_Impl(private val db: RoomDatabase) : FullNameDao {

    override suspend fun insert(row: FullNameTable): Long = db.transaction {
        val values = ContentValues().apply {
            put("id", row.id)
            put("fullName", row.fullName)
        }
        // CONFLICT_REPLACE overwrites a row with the same id, while a null id gets a fresh one
        // from SQLite; that row id is what insert returns.
        db.openHelper.writableDatabase.insert("FullNameTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getAll(): List<FullNameTable> = db.transaction {
        // Reads by ascending id, and use closes the cursor even if mapping throws.
        db.query("SELECT id, fullName FROM FullNameTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                FullNameTable(
                    id = if (c.isNull(0)) null else c.getLong(0),
                    fullName = if (c.isNull(1)) null else c.getString(1)
                )
            }
        }
    }

    override suspend fun delete(value: String) = db.transaction {
        // Removes all exact matches at once, for example two saved copies of one name.
        db.openHelper.writableDatabase.execSQL("DELETE FROM FullNameTable WHERE fullName = ?", arrayOf<Any>(value))
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM FullNameTable")
    }
}
