/*
 * Takes no input, reads every stored full name from FullNameRepository, and wraps the list
 * unchanged in a DataResult, imported as Result2.
 */
package com.obbelix.bimito.domain.usecase.fullname.usecase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.fullname.repository.FullNameRepository

class GetFullNameUseCase @Inject constructor(
    private val fullNameRepository: FullNameRepository
) : SupplierUseCase<List<String>>() {
    override suspend fun task() = Result2(
        fullNameRepository.getFullNames()
    )
}
