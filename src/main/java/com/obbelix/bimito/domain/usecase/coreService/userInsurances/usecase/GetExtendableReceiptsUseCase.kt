/*
 * Wraps the repository's list of extendable receipts in a DataResult, so callers reach it through
 * the shared SupplierUseCase contract like other supplier use cases.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import javax.inject.Inject

class GetExtendableReceiptsUseCase @Inject constructor(
    private val userInsurancesRepository: UserInsurancesRepository
) : SupplierUseCase<List<MyExtendInsuresResponseEns>>() {

    /**
     * Any exception from the repository is not caught here, and the list, even when empty, goes
     * into the result unchanged.
     */
    override suspend fun task() = Result2(userInsurancesRepository.getExtendableReceipts())

}
