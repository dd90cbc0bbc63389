/*
 * Declares add, list and delete operations on NationalCodeTable; NationalCodeDao_Impl supplies
 * them.
 */
package com.obbelix.bimito.cache.db

import androidx.room.Dao
import com.obbelix.bimito.cache.db.nationalcode.model.NationalCodeTable

/** DAO of NationalCodeTable: the values the user saved in its picker, oldest first. */
@Dao
interface NationalCodeDao {
    /**
     * Resolves to the id of the new or replaced row.
     */
    suspend fun insert(row: NationalCodeTable): Long

    suspend fun getAll(): List<NationalCodeTable>

    /** Deletes every row holding [value]. */
    suspend fun delete(value: String)

    suspend fun deleteAll()
}
