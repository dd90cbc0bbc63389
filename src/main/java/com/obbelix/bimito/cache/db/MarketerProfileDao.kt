/*
 * Declares the read, clear and write of the single cached seller profile. MarketerProfileDao_Impl
 * implements them, storing the nested data in JSON columns.
 */
package com.obbelix.bimito.cache.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileTable

/** Reads and replaces the seller's cached profile (MarketerProfileTable). */
@Dao
interface MarketerProfileDao {
    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM MarketerProfileTable LIMIT 1")
    suspend fun getProfile(): MarketerProfileTable?

    @Query("DELETE FROM MarketerProfileTable")
    suspend fun deleteAll()

    /** Writes [profile]; null writes nothing. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(profile: MarketerProfileTable?)
}
