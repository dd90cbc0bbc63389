/*
 * Keeps full names entered earlier in a Room table through FullNameDao and returns them as plain
 * strings.
 */
package com.obbelix.bimito.data.fullname

import com.obbelix.bimito.cache.db.FullNameDao
import com.obbelix.bimito.cache.db.fullname.model.FullNameTable
import com.obbelix.bimito.domain.usecase.fullname.repository.FullNameRepository
import javax.inject.Inject

/** [FullNameRepository] on the Room table FullNameTable; a value already saved is not stored twice. */
class FullNameDataRepository @Inject constructor(private val dao: FullNameDao) : FullNameRepository {

    override suspend fun saveFullName(fullName: String) {
        // Loads every stored name first and inserts only when none is equal. Saving "A B" twice
        // leaves one row. The check and the insert are two separate DAO calls.
        if (getFullNames().none { it == fullName }) dao.insert(FullNameTable(fullName = fullName))
    }

    /**
     * Rows with a null fullName are dropped, and the result is a new ArrayList.
     */
    override suspend fun getFullNames(): List<String> = ArrayList(dao.getAll().mapNotNull { it.fullName })

    override suspend fun deleteFullName(fullName: String) = dao.delete(fullName)

    override suspend fun deleteFullNames() = dao.deleteAll()
}
