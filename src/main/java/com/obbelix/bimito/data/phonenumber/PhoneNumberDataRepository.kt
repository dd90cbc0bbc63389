/*
 * Keeps phone numbers entered earlier in a Room table through PhoneNumberDao and gives them back
 * as strings.
 */
package com.obbelix.bimito.data.phonenumber

import com.obbelix.bimito.cache.db.PhoneNumberDao
import com.obbelix.bimito.cache.db.phonenumber.model.PhoneNumberTable
import com.obbelix.bimito.domain.usecase.phonenumber.repository.PhoneNumberRepository
import javax.inject.Inject

/** [PhoneNumberRepository] on the Room table PhoneNumberTable; a value already saved is not stored twice. */
class PhoneNumberDataRepository @Inject constructor(private val dao: PhoneNumberDao) : PhoneNumberRepository {

    override suspend fun savePhoneNumber(phoneNumber: String) {
        // The full list is read before each insert, so a number is stored at most once through
        // this method.
        if (getPhoneNumbers().none { it == phoneNumber }) dao.insert(PhoneNumberTable(phoneNumber = phoneNumber))
    }

    /**
     * Null phoneNumber values are dropped, and the result is a new ArrayList.
     */
    override suspend fun getPhoneNumbers(): List<String> = ArrayList(dao.getAll().mapNotNull { it.phoneNumber })

    override suspend fun deletePhoneNumber(phoneNumber: String) = dao.delete(phoneNumber)

    override suspend fun deletePhoneNumbers() = dao.deleteAll()
}
