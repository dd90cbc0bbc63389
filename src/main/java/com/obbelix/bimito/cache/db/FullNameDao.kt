/*
 * Declares add, list and delete operations on FullNameTable; FullNameDao_Impl supplies them.
 */
package com.obbelix.bimito.cache.db

import androidx.room.Dao
import com.obbelix.bimito.cache.db.fullname.model.FullNameTable

/** DAO of FullNameTable: the values the user saved in its picker, oldest first. */
@Dao
interface FullNameDao {
    /**
     * Resolves to the id of the stored row.
     */
    suspend fun insert(row: FullNameTable): Long

    suspend fun getAll(): List<FullNameTable>

    /** Deletes every row holding [value]. */
    suspend fun delete(value: String)

    suspend fun deleteAll()
}
