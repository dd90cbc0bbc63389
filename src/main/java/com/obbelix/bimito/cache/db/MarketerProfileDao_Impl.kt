/*
 * Writes and reads one seller profile row. wages and customerInfo pass through the same Gson
 * instance and types on both paths, so what insert writes, getProfile can parse.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obbelix.bimito.cache.db.coreService.marketer.profile.CustomerInfoEntity
import com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileTable
import com.obbelix.bimito.cache.db.coreService.marketer.profile.WageEntity

/**
 * [MarketerProfileDao] on [db] (written by hand in place of Room's generated class). The nested
 * `wages` and `customerInfo` are kept as Gson JSON text in their TEXT columns.
 */
class MarketerProfileDao_Impl(private val db: RoomDatabase) : MarketerProfileDao {

    private val gson = Gson()
    /**
     * The TypeToken keeps the List element type that erasure would drop, so Gson rebuilds
     * WageEntity objects rather than maps.
     */
    private val wagesType = object : TypeToken<List<WageEntity>>() {}.type

    override suspend fun getProfile(): MarketerProfileTable? = db.transaction {
        // ORDER BY id LIMIT 1 picks the lowest id when several rows exist. moveToFirst fails on an
        // empty table, which gives null.
        db.query(
            "SELECT id, wages, customerInfo, phoneNumber, insureCount FROM MarketerProfileTable ORDER BY id LIMIT 1",
            null
        ).use { c ->
            if (!c.moveToFirst()) return@use null
            MarketerProfileTable(
                id = if (c.isNull(0)) null else c.getLong(0),
                wages = if (c.isNull(1)) null else gson.fromJson<List<WageEntity>>(c.getString(1), wagesType),
                customerInfo = if (c.isNull(2)) null else gson.fromJson(c.getString(2), CustomerInfoEntity::class.java),
                phoneNumber = if (c.isNull(3)) null else c.getString(3),
                insureCount = if (c.isNull(4)) null else c.getInt(4)
            )
        }
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM MarketerProfileTable")
    }

    override suspend fun insert(profile: MarketerProfileTable?) {
        // Returns before switching dispatcher or starting a transaction.
        if (profile == null) return
        db.transaction {
            val values = ContentValues().apply {
                put("id", profile.id)
                // For example, a list of one WageEntity("a", 1.5) is stored as
                // [{"title":"a","wage":1.5}]; a null list stays NULL rather than the text null.
                put("wages", profile.wages?.let { gson.toJson(it, wagesType) })
                put("customerInfo", profile.customerInfo?.let { gson.toJson(it) })
                put("phoneNumber", profile.phoneNumber)
                put("insureCount", profile.insureCount)
            }
            // An existing row with the same id is replaced.
            db.openHelper.writableDatabase.insert("MarketerProfileTable", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }
}
