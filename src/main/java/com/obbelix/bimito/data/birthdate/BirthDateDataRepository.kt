/*
 * Keeps the birth dates a picker saved in a Room table. Saving skips a value already stored,
 * reading drops rows with a null date, and deleting works by value or on all rows.
 */
package com.obbelix.bimito.data.birthdate

import com.obbelix.bimito.cache.db.BirthDateDao
import com.obbelix.bimito.cache.db.birthdate.shamsi.model.BirthDateTable
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.repository.BirthDateRepository
import javax.inject.Inject

/** [BirthDateRepository] on the Room table BirthDateTable; a value already saved is not stored twice. */
class BirthDateDataRepository @Inject constructor(private val dao: BirthDateDao) : BirthDateRepository {

    override suspend fun saveBirthDate(birthDate: String) {
        // Reads all rows before inserting, so duplicates are avoided by comparing in code rather
        // than by the table.
        if (getBirthDates().none { it == birthDate }) dao.insert(BirthDateTable(birthDate = birthDate))
    }

    /**
     * Null dates are dropped, and the result is a new ArrayList that callers may change without
     * touching the DAO's list.
     */
    override suspend fun getBirthDates(): List<String> = ArrayList(dao.getAll().mapNotNull { it.birthDate })

    override suspend fun deleteBirthDate(birthDate: String) = dao.delete(birthDate)

    override suspend fun deleteBirthDates() = dao.deleteAll()
}
