/*
 * Keeps mobile numbers entered earlier in a Room table through MobileNumberDao and gives them back
 * as plain strings.
 */
package com.obbelix.bimito.data.mobilenumber

import com.obbelix.bimito.cache.db.MobileNumberDao
import com.obbelix.bimito.cache.db.mobilenumber.model.MobileNumberTable
import com.obbelix.bimito.domain.usecase.mobilenumber.repository.MobileNumberRepository
import javax.inject.Inject

/** [MobileNumberRepository] on the Room table MobileNumberTable; a value already saved is not stored twice. */
class MobileNumberDataRepository @Inject constructor(private val dao: MobileNumberDao) : MobileNumberRepository {

    override suspend fun saveMobileNumber(mobileNumber: String) {
        // Reads the whole table before each save and inserts only a number not already present.
        // Saving the same number twice leaves one row.
        if (getMobileNumbers().none { it == mobileNumber }) dao.insert(MobileNumberTable(mobileNumber = mobileNumber))
    }

    /**
     * Rows with a null mobileNumber are skipped, and a new ArrayList is returned.
     */
    override suspend fun getMobileNumbers(): List<String> = ArrayList(dao.getAll().mapNotNull { it.mobileNumber })

    /**
     * Removes rows by value through the DAO.
     */
    override suspend fun deleteMobileNumber(mobileNumber: String) = dao.delete(mobileNumber)

    override suspend fun deleteMobileNumbers() = dao.deleteAll()
}
