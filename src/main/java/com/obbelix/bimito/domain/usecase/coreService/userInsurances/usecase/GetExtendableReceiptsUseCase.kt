package com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository

class GetExtendableReceiptsUseCase(
    private val userInsurancesRepository: UserInsurancesRepository
) : SupplierUseCase() {

    /**
     * The repository list is wrapped in Result2 as is, so an empty list passes through unchanged.
     */
    override suspend fun task() = Result2(userInsurancesRepository.getExtendableReceipts())

}
