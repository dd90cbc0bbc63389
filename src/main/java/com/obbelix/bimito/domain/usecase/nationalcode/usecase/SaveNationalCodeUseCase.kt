/*
 * Stores one national code through NationalCodeRepository as a ConsumerUseCase whose input is the
 * code string, then returns a fixed Persian success message.
 */
package com.obbelix.bimito.domain.usecase.nationalcode.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.nationalcode.repository.NationalCodeRepository

class SaveNationalCodeUseCase @Inject constructor(private val nationalCodeRepository: NationalCodeRepository) :
    ConsumerUseCase<String>() {
    override suspend fun task(input: String): EmptyResult {
        nationalCodeRepository.saveNationalCode(input)
        // Built only after saveNationalCode returns; if that call throws, no message is created
        // and the exception leaves task.
        return EmptyResult("کد ملی با موفقیت ذخیره شد")
    }
}
