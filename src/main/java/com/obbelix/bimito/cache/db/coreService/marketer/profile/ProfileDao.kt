/*
 * Declares the read, write and clear of the single cached customer profile; ProfileDao_Impl
 * implements them with plain SQL.
 */
package com.obbelix.bimito.cache.db.coreService.marketer.profile

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obbelix.bimito.cache.db.ProfileEntity

/** Reads and replaces the customer's cached profile (ProfileTable). */
@Dao
interface ProfileDao {
    /**
     * Gives null when ProfileTable has no row.
     */
    @Query("SELECT * FROM ProfileTable LIMIT 1")
    suspend fun getProfile(): ProfileEntity?

    /** Writes [profile]; null writes nothing. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfile(profile: ProfileEntity?)

    /**
     * Removes every row.
     */
    @Query("DELETE FROM ProfileTable")
    suspend fun deleteProfile()
}
