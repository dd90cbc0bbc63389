/*
 * Saves a birth date string through the repository and returns a fixed Persian success message
 * once the save call completes.
 */
package com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.TaskResult as EmptyResult
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.repository.BirthDateRepository

class SaveBirthDateUseCase @Inject constructor(
    private val birthDateRepository: BirthDateRepository
) : ConsumerUseCase<String>() {
    override suspend fun task(input: String): EmptyResult {
        // No format check is done here, so the string reaches the repository exactly as given.
        birthDateRepository.saveBirthDate(input)
        return EmptyResult("تاریخ با موفقیت ذخیره شد")
    }
}
