/*
 * Fetches extendable receipts by calling the user-insurances API service held by the repository,
 * and wraps the returned list in a DataResult as this supplier use case's task.
 */
package com.obbelix.bimito.domain.usecase.userInsurances.usecase

import com.obbelix.bimito.remote.userInsurances.UserInsurancesApiService
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.userInsurances.usecase.ExtendableReceipt

class GetExtendableReceiptsUseCase(private val userInsurancesRepository: UserInsurancesRepository) : UseCase<ArrayList<ExtendableReceipt>>() {
    override suspend fun task(): Result<ArrayList<ExtendableReceipt>> {
        // The cast throws ClassCastException when apiService is some other type.
        return Result((userInsurancesRepository.apiService as UserInsurancesApiService).getExtendableReceipts())
    }
}
