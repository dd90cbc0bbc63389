/*
 * Implements PhoneNumberDao with plain SQL on the writable database. transaction runs each method
 * on the IO dispatcher within one database transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.phonenumber.model.PhoneNumberTable

/** [PhoneNumberDao] on [db] (written by hand in place of Room's generated class). */
class PhoneNumberDao_Impl(private val db: RoomDatabase) : PhoneNumberDao {

    override suspend fun insert(row: PhoneNumberTable): Long = db.transaction {
        val values = ContentValues().apply {
            put("id", row.id)
            put("phoneNumber", row.phoneNumber)
        }
        // A null id gets the next id from SQLite, and a matching id replaces that row. The row id
        // is the result.
        db.openHelper.writableDatabase.insert("PhoneNumberTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getAll(): List<PhoneNumberTable> = db.transaction {
        // c.count sizes the list up front and moveToNext walks the rows in id order, so an empty
        // table gives an empty list.
        db.query("SELECT id, phoneNumber FROM PhoneNumberTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                PhoneNumberTable(
                    id = if (c.isNull(0)) null else c.getLong(0),
                    phoneNumber = if (c.isNull(1)) null else c.getString(1)
                )
            }
        }
    }

    override suspend fun delete(value: String) = db.transaction {
        // value is bound, so every row equal to it is removed in one statement.
        db.openHelper.writableDatabase.execSQL("DELETE FROM PhoneNumberTable WHERE phoneNumber = ?", arrayOf<Any>(value))
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM PhoneNumberTable")
    }
}
