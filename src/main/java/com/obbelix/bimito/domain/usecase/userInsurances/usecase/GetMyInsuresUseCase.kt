package com.obbelix.bimito.domain.usecase.userInsurances.usecase

import com.obbelix.bimito.remote.userInsurances.UserInsurancesApiService
import app.common.core.data.userinsurances.UserInsurancesRepository
import app.common.core.domain.Result
import app.common.core.domain.usecase.UseCase
import app.common.core.domain.usecase.userinsurances.model.UserInsurance

/**
 * Same pattern as the receipts use case: the cast to UserInsurancesApiService must hold or task
 * throws ClassCastException.
 */
class GetMyInsuresUseCase(private val userInsurancesRepository: UserInsurancesRepository) : UseCase<ArrayList<UserInsurance>>() {
    override suspend fun task(): Result<ArrayList<UserInsurance>> {
        return Result((userInsurancesRepository.apiService as UserInsurancesApiService).getMyInsures())
    }
}
