/*
 * Keeps national codes entered earlier in a Room table through NationalCodeDao and gives them back
 * as strings.
 */
package com.obbelix.bimito.data.nationalcode

import com.obbelix.bimito.cache.db.NationalCodeDao
import com.obbelix.bimito.cache.db.nationalcode.model.NationalCodeTable
import com.obbelix.bimito.domain.usecase.nationalcode.repository.NationalCodeRepository
import javax.inject.Inject

/** [NationalCodeRepository] on the Room table NationalCodeTable; a value already saved is not stored twice. */
class NationalCodeDataRepository @Inject constructor(private val dao: NationalCodeDao) : NationalCodeRepository {

    override suspend fun saveNationalCode(nationalCode: String) {
        // A save first loads every stored code and inserts only when no equal code exists. A
        // repeated code is ignored without error.
        if (getNationalCodes().none { it == nationalCode }) dao.insert(NationalCodeTable(nationalCode = nationalCode))
    }

    /**
     * Null codes in the table are left out, and a new ArrayList is returned.
     */
    override suspend fun getNationalCodes(): List<String> = ArrayList(dao.getAll().mapNotNull { it.nationalCode })

    /**
     * Removes rows by value through the DAO.
     */
    override suspend fun deleteNationalCode(nationalCode: String) = dao.delete(nationalCode)

    override suspend fun deleteNationalCodes() = dao.deleteAll()
}
