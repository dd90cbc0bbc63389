/*
 * Implements BirthDateDao with plain SQL on the open helper's writable database. Each method is
 * wrapped by transaction, so it runs on the IO dispatcher inside one database transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.birthdate.shamsi.model.BirthDateTable

/** [BirthDateDao] on [db] (written by hand in place of Room's generated class). */
class BirthDateDao_Impl(private val db: RoomDatabase) : BirthDateDao {

    override suspend fun insert(row: BirthDateTable): Long = db.transaction {
        val values = ContentValues().apply {
            put("id", row.id)
            put("birthDate", row.birthDate)
        }
        // A null id lets SQLite assign the next id, and an existing id has its row replaced. The
        // resulting row id becomes insert's result.
        db.openHelper.writableDatabase.insert("BirthDateTable", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getAll(): List<BirthDateTable> = db.transaction {
        db.query("SELECT id, birthDate FROM BirthDateTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                BirthDateTable(
                    id = if (c.isNull(0)) null else c.getLong(0),
                    birthDate = if (c.isNull(1)) null else c.getString(1)
                )
            }
        }
    }

    override suspend fun delete(value: String) = db.transaction {
        // value is bound as an argument, not spliced into the SQL.
        db.openHelper.writableDatabase.execSQL("DELETE FROM BirthDateTable WHERE birthDate = ?", arrayOf<Any>(value))
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM BirthDateTable")
    }
}
