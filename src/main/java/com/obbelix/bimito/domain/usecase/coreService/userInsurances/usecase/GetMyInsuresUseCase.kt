package com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase

import result.Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository

class GetMyInsuresUseCase(
    private val userInsurancesRepository: UserInsurancesRepository
) : SupplierUseCase() {

    /**
     * Same shape as the extendable-receipts case: the repository list is wrapped directly in
     * Result2.
     */
    override suspend fun task() = Result2(userInsurancesRepository.getMyInsures())

}
