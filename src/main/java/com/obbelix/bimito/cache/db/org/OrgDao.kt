/*
 * Room DAO for the cached insurance companies. Reads come sorted by insureOrder, and replacing the
 * cache means calling deleteOrgs and then insertOrgs, where REPLACE overwrites any company with a
 * repeated primary key.
 */
package com.obbelix.bimito.cache.db.org

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obbelix.bimito.cache.db.coreService.org.OrgEntity

/** Reads and replaces the cached insurance companies. */
@Dao
interface OrgDao {
    @Query("SELECT * FROM OrgTable ORDER BY insureOrder")
    suspend fun getOrgs(): List<OrgEntity>

    @Query("DELETE FROM OrgTable")
    suspend fun deleteOrgs()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrgs(orgs: List<OrgEntity>)
}
