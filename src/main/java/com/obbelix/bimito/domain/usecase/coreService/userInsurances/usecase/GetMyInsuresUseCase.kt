/*
 * Wraps the repository's list of the user's insurances in a DataResult, so callers reach it
 * through the shared SupplierUseCase contract.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns
import javax.inject.Inject

class GetMyInsuresUseCase @Inject constructor(
    private val userInsurancesRepository: UserInsurancesRepository
) : SupplierUseCase<List<MyInsuranceResponseEns>>() {

    /**
     * Any exception from the repository is not caught here, and an empty list is passed on as is.
     */
    override suspend fun task() = Result2(userInsurancesRepository.getMyInsures())

}
