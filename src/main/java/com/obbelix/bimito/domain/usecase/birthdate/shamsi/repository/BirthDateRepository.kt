/*
 * Storage contract for birth dates kept as plain strings, which can be removed one at a time or
 * all together.
 */
package com.obbelix.bimito.domain.usecase.birthdate.shamsi.repository

interface BirthDateRepository {
    suspend fun saveBirthDate(date: String)
    suspend fun getBirthDates(): List<String>
    suspend fun deleteBirthDate(literalDate: String)
    suspend fun deleteBirthDates()
}
