/*
 * Deletes one stored birth date, matched by its string, through the repository and reports a fixed
 * Persian success message.
 */
package com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.repository.BirthDateRepository

class DeleteBirthDateUseCase @Inject constructor(
    private val birthDateRepository: BirthDateRepository
) : ConsumerUseCase<String>() {
    override suspend fun task(input: String): EmptyResult {
        birthDateRepository.deleteBirthDate(input)
        // The message is returned whenever the repository call completes; if that call throws, no
        // result is produced.
        return EmptyResult("تاریخ با موفقیت حذف شد")
    }
}
