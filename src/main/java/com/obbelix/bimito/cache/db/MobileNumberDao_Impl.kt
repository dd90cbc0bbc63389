/*
 * Implements MobileNumberDao with plain SQL on the writable database. Each method is wrapped by
 * transaction, so it runs on the IO dispatcher in a single database transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.mobilenumber.model.MobileNumberTable

/** [MobileNumberDao] on [db] (written by hand in place of Room's generated class). */
class MobileNumberDao_Impl(private val db: RoomDatabase) : MobileNumberDao {

    override suspend fun insert(row: MobileNumberTable): Long = db.transaction {
        val values = ContentValues().apply {
            put("id", row.id)
            put("mobileNumber", row.mobileNumber)
        }
        // A null id takes the next id from SQLite, and an id already present replaces that row.
        // The resulting row id is returned.
        db.openHelper.writableDatabase.insert("MobileNumberTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getAll(): List<MobileNumberTable> = db.transaction {
        // c.count fixes the list size before the loop and each moveToNext advances one row, so an
        // empty table returns an empty list.
        db.query("SELECT id, mobileNumber FROM MobileNumberTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                MobileNumberTable(
                    id = if (c.isNull(0)) null else c.getLong(0),
                    mobileNumber = if (c.isNull(1)) null else c.getString(1)
                )
            }
        }
    }

    override suspend fun delete(value: String) = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM MobileNumberTable WHERE mobileNumber = ?", arrayOf<Any>(value))
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM MobileNumberTable")
    }
}
