/*
 * Loads the user's insurances, typed here as MyInsuranceResponseEns under the alias UserInsurance,
 * by calling getMyInsures on the repository's API service and wrapping the list in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.userInsurances.usecase

import com.obbelix.bimito.remote.userInsurances.UserInsurancesApiService
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns as UserInsurance

class GetMyInsuresUseCase(private val userInsurancesRepository: UserInsurancesRepository) : UseCase<ArrayList<UserInsurance>>() {
    override suspend fun task(): Result<ArrayList<UserInsurance>> {
        // Nothing is caught here, so any exception from the cast or the call propagates out of
        // task().
        return Result((userInsurancesRepository.apiService as UserInsurancesApiService).getMyInsures())
    }
}
