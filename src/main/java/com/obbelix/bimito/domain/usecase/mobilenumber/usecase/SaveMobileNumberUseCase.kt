/*
 * Stores one mobile number through MobileNumberRepository as a ConsumerUseCase whose input is the
 * number string, then returns a fixed Persian success message.
 */
package com.obbelix.bimito.domain.usecase.mobilenumber.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.mobilenumber.repository.MobileNumberRepository

class SaveMobileNumberUseCase @Inject constructor(private val mobileNumberRepository: MobileNumberRepository) :
    ConsumerUseCase<String>() {
    override suspend fun task(input: String): EmptyResult {
        mobileNumberRepository.saveMobileNumber(input)
        // Built only after saveMobileNumber returns; if that call throws, no message is created
        // and the exception leaves task.
        return EmptyResult("شماره با موفقیت ذخیره شد")
    }
}
