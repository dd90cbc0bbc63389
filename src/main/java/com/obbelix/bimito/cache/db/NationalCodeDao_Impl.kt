/*
 * Implements NationalCodeDao with plain SQL on the writable database. transaction moves each
 * method to the IO dispatcher and runs it in one database transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.nationalcode.model.NationalCodeTable

/** [NationalCodeDao] on [db] (written by hand in place of Room's generated class). */
class NationalCodeDao_Impl(private val db: RoomDatabase) : NationalCodeDao {

    override suspend fun insert(row: NationalCodeTable): Long = db.transaction {
        val values = ContentValues().apply {
            put("id", row.id)
            put("nationalCode", row.nationalCode)
        }
        // With CONFLICT_REPLACE, a row sharing this id is swapped out, and a null id is filled in
        // by SQLite; insert returns the row id.
        db.openHelper.writableDatabase.insert("NationalCodeTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getAll(): List<NationalCodeTable> = db.transaction {
        // Rows come back by ascending id, and the cursor is closed by use.
        db.query("SELECT id, nationalCode FROM NationalCodeTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                NationalCodeTable(
                    id = if (c.isNull(0)) null else c.getLong(0),
                    nationalCode = if (c.isNull(1)) null else c.getString(1)
                )
            }
        }
    }

    override suspend fun delete(value: String) = db.transaction {
        // Binds value as an argument and removes every exact match in one statement.
        db.openHelper.writableDatabase.execSQL("DELETE FROM NationalCodeTable WHERE nationalCode = ?", arrayOf<Any>(value))
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM NationalCodeTable")
    }
}
