/*
 * Declares add, list and delete operations on PhoneNumberTable; PhoneNumberDao_Impl supplies them.
 */
package com.obbelix.bimito.cache.db

import androidx.room.Dao
import com.obbelix.bimito.cache.db.phonenumber.model.PhoneNumberTable

/** DAO of PhoneNumberTable: the values the user saved in its picker, oldest first. */
@Dao
interface PhoneNumberDao {
    /**
     * Resolves to the id of the new or replaced row.
     */
    suspend fun insert(row: PhoneNumberTable): Long

    suspend fun getAll(): List<PhoneNumberTable>

    /** Deletes every row holding [value]. */
    suspend fun delete(value: String)

    suspend fun deleteAll()
}
