package com.obbelix.bimito.domain.usecase.userInsurances.usecase

import com.obbelix.bimito.remote.userInsurances.UserInsurancesApiService
import app.common.core.data.userinsurances.UserInsurancesRepository
import app.common.core.domain.Result
import app.common.core.domain.usecase.UseCase
import app.common.core.domain.usecase.userinsurances.model.ExtendableReceipt

/**
 * Wraps the receipts call in a Result; the repository's apiService is cast to
 * UserInsurancesApiService, so any other service type fails with ClassCastException.
 */
class GetExtendableReceiptsUseCase(private val userInsurancesRepository: UserInsurancesRepository) : UseCase<ArrayList<ExtendableReceipt>>() {
    override suspend fun task(): Result<ArrayList<ExtendableReceipt>> {
        return Result((userInsurancesRepository.apiService as UserInsurancesApiService).getExtendableReceipts())
    }
}
