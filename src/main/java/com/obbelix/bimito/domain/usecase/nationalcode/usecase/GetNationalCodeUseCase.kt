/*
 * Supplies the national codes that the repository returns, wrapped in a DataResult, with no input,
 * filtering or reordering here.
 */
package com.obbelix.bimito.domain.usecase.nationalcode.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.nationalcode.repository.NationalCodeRepository

class GetNationalCodeUseCase @Inject constructor(private val nationalCodeRepository: NationalCodeRepository) :
    SupplierUseCase<List<String>>() {
    /**
     * When the repository returns an empty list, this still wraps it as a normal DataResult with
     * no items.
     */
    override suspend fun task(): Result2<List<String>> =
        Result2(nationalCodeRepository.getNationalCodes())

}
