/*
 * Suspending operations to list, save, delete one, or delete all stored phone-number strings.
 */
package com.obbelix.bimito.domain.usecase.phonenumber.repository

interface PhoneNumberRepository {
	suspend fun getPhoneNumbers(): List<String>
	suspend fun savePhoneNumber(phoneNumber: String)
	suspend fun deletePhoneNumber(phoneNumber: String)
	suspend fun deletePhoneNumbers()
}
