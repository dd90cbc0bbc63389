/*
 * Declares suspend storage operations for national code strings: save one, list them, delete one,
 * or delete all.
 */
package com.obbelix.bimito.domain.usecase.nationalcode.repository

interface NationalCodeRepository {

    suspend fun saveNationalCode(nationalCode: String)

    suspend fun getNationalCodes(): List<String>

    suspend fun deleteNationalCode(nationalCode: String)

    suspend fun deleteNationalCodes()
}
