/*
 * Declares add, list and delete operations on BirthDateTable; BirthDateDao_Impl supplies them.
 */
package com.obbelix.bimito.cache.db

import androidx.room.Dao
import com.obbelix.bimito.cache.db.birthdate.shamsi.model.BirthDateTable

/** DAO of BirthDateTable: the values the user saved in its picker, oldest first. */
@Dao
interface BirthDateDao {
    /**
     * Resolves to the id of the stored row.
     */
    suspend fun insert(row: BirthDateTable): Long

    suspend fun getAll(): List<BirthDateTable>

    /** Deletes every row holding [value]. */
    suspend fun delete(value: String)

    suspend fun deleteAll()
}
