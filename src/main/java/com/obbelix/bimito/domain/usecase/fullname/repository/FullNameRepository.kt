/*
 * Suspend storage operations over saved full-name strings: add one, read all, remove one, or clear
 * them all.
 */
package com.obbelix.bimito.domain.usecase.fullname.repository

interface FullNameRepository {
    suspend fun saveFullName(fullName: String)

    suspend fun getFullNames(): List<String>

    suspend fun deleteFullName(fullName: String)

    suspend fun deleteFullNames()
}
