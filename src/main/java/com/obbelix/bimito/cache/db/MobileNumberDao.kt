/*
 * Declares add, list and delete operations on MobileNumberTable; MobileNumberDao_Impl supplies
 * them.
 */
package com.obbelix.bimito.cache.db

import androidx.room.Dao
import com.obbelix.bimito.cache.db.mobilenumber.model.MobileNumberTable

/** DAO of MobileNumberTable: the values the user saved in its picker, oldest first. */
@Dao
interface MobileNumberDao {
    /**
     * Resolves to the id of the new or replaced row.
     */
    suspend fun insert(row: MobileNumberTable): Long

    suspend fun getAll(): List<MobileNumberTable>

    /** Deletes every row holding [value]. */
    suspend fun delete(value: String)

    suspend fun deleteAll()
}
