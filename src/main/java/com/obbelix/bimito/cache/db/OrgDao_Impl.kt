/*
 * Maps OrgTable rows to and from OrgEntity inside transaction, which moves each call to the IO
 * dispatcher and one database transaction. getOrgs sorts companies by insureOrder rather than by
 * id.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.coreService.org.OrgEntity
import com.obbelix.bimito.cache.db.org.OrgDao

/** [OrgDao] on [db] (written by hand in place of Room's generated class). */
class OrgDao_Impl(private val db: RoomDatabase) : OrgDao {

    override suspend fun getOrgs(): List<OrgEntity> = db.transaction {
        // Columns are read by position, so this SELECT order must match the OrgEntity
        // constructor's argument order.
        db.query("SELECT id, active, bazaryabWage, icon, insureOrder, name FROM OrgTable ORDER BY insureOrder", null).use { c ->
            List(c.count) {
                c.moveToNext()
                // active reads true for any nonzero value; it is written as 1 or 0.
                OrgEntity(c.getLong(0), c.getInt(1) != 0, c.getFloat(2), c.getString(3), c.getLong(4), c.getString(5))
            }
        }
    }

    override suspend fun deleteOrgs() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM OrgTable")
    }

    override suspend fun insertOrgs(orgs: List<OrgEntity>) = db.transaction {
        orgs.forEach { org ->
            val values = ContentValues().apply {
                put("id", org.id)
                put("active", if (org.active) 1 else 0)
                put("bazaryabWage", org.bazaryabWage)
                put("icon", org.icon)
                put("insureOrder", org.insureOrder)
                put("name", org.name)
            }
            // An org whose id is already stored is replaced by the new values.
            db.openHelper.writableDatabase.insert("OrgTable", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }
}
