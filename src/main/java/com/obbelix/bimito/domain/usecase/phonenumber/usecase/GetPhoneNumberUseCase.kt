/*
 * Fetches the stored phone numbers from the injected repository and wraps them in a data result.
 */
package com.obbelix.bimito.domain.usecase.phonenumber.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.phonenumber.repository.PhoneNumberRepository

class GetPhoneNumberUseCase @Inject constructor(
	private val phoneNumberRepository: PhoneNumberRepository
) : SupplierUseCase<List<String>>() {
	override suspend fun task(): Result<List<String>> {
		// No filtering happens here, so an empty repository yields an empty list.
		return Result(data = phoneNumberRepository.getPhoneNumbers())
	}
}
