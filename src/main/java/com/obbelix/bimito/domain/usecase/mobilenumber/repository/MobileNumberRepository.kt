/*
 * Declares suspend storage operations for mobile number strings: save one, list them, delete one,
 * or delete all.
 */
package com.obbelix.bimito.domain.usecase.mobilenumber.repository

interface MobileNumberRepository {

    suspend fun saveMobileNumber(mobileNumber: String)

    suspend fun getMobileNumbers(): List<String>

    suspend fun deleteMobileNumber(mobile: String)

    suspend fun deleteMobileNumbers()
}
