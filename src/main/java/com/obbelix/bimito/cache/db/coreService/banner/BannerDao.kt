/*
 * Declares the banner cache's read, clear and batch insert; BannerDao_Impl implements them with
 * plain SQL.
 */
package com.obbelix.bimito.cache.db.coreService.banner

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/** Reads and replaces the cached banners. */
@Dao
interface BannerDao {
    @Query("SELECT * FROM BannerTable ORDER BY id")
    suspend fun getAll(): List<BannerEntity?>

    @Query("DELETE FROM BannerTable")
    suspend fun deleteAll()

    @Insert
    suspend fun insertAll(banners: List<BannerEntity>)
}
