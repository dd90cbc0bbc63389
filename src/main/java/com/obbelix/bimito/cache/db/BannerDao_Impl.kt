/*
 * Maps BannerTable rows to and from BannerEntity. Each call goes through transaction, so it runs
 * on the IO dispatcher inside one database transaction. getAll returns rows by ascending id,
 * deleteAll clears the table, and insertAll writes a whole batch within a single transaction.
 */
package com.obbelix.bimito.cache.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.obbelix.bimito.cache.db.coreService.banner.BannerDao
import com.obbelix.bimito.cache.db.coreService.banner.BannerEntity

/** [BannerDao] on [db] (written by hand in place of Room's generated class). */
class BannerDao_Impl(private val db: RoomDatabase) : BannerDao {

    override suspend fun getAll(): List<BannerEntity?> = db.transaction {
        // c.count fixes the list size up front, and each moveToNext steps from before the first
        // row onto the next one, so an empty table yields an empty list.
        db.query("SELECT id, bannerUrl, clickable, redirectLink FROM BannerTable ORDER BY id", null).use { c ->
            List(c.count) {
                c.moveToNext()
                BannerEntity(
                    id = if (c.isNull(0)) null else c.getLong(0),
                    bannerUrl = if (c.isNull(1)) null else c.getString(1),
                    clickable = if (c.isNull(2)) null else c.getInt(2) != 0,
                    redirectLink = if (c.isNull(3)) null else c.getString(3)
                )
            }
        }
    }

    override suspend fun deleteAll() = db.transaction {
        db.openHelper.writableDatabase.execSQL("DELETE FROM BannerTable")
    }

    override suspend fun insertAll(banners: List<BannerEntity>) = db.transaction {
        banners.forEach { banner ->
            val values = ContentValues().apply {
                put("id", banner.id)
                put("bannerUrl", banner.bannerUrl)
                // Stored as 1 or 0 and read back as nonzero, so true round-trips; null stays NULL.
                put("clickable", banner.clickable?.let { if (it) 1 else 0 })
                put("redirectLink", banner.redirectLink)
            }
            // Unlike the other tables here, CONFLICT_ABORT does not replace a row whose id is
            // already present; a null id is assigned by SQLite.
            db.openHelper.writableDatabase.insert("BannerTable", SQLiteDatabase.CONFLICT_ABORT, values)
        }
    }
}
