/*
 * Stores one phone number through the injected repository, then reports success with a fixed
 * Persian message.
 */
package com.obbelix.bimito.domain.usecase.phonenumber.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.phonenumber.repository.PhoneNumberRepository

class SavePhoneNumberUseCase @Inject constructor(
	private val phoneNumberRepository: PhoneNumberRepository
) : ConsumerUseCase<String>() {
	override suspend fun task(parameter: String): EmptyResult {
		// The string is not validated here, so empty or duplicate numbers reach the repository
		// unchanged.
		phoneNumberRepository.savePhoneNumber(parameter)
		return EmptyResult(message = "شماره با موفقیت ذخیره شد")
	}
}
