/*
 * Reads every stored birth date string from the repository and returns the list inside a
 * DataResult, with no filtering, sorting or reformatting here.
 */
package com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.repository.BirthDateRepository

class GetBirthDateUseCase @Inject constructor(
    private val birthDateRepository: BirthDateRepository
) : SupplierUseCase<List<String>>() {
    override suspend fun task(): Result<List<String>> {
        return Result(birthDateRepository.getBirthDates())
    }
}
