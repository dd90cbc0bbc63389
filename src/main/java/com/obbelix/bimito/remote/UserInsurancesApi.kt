/*
 * Declares the domain-facing contract over UserInsurancesEndpoint; these lists hold non-null
 * items, whereas the endpoint's lists allow null entries.
 */
package com.obbelix.bimito.remote

import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns

/**
 * The signed-in user's insurance lists as the repository sees them: domain models out, errors
 * thrown. Implemented by the remote UserInsurancesApiService.
 */
interface UserInsurancesApi {
    suspend fun getMyInsures(): List<MyInsuranceResponseEns>
    /**
     * Returns only the receipts the user can still extend, not every insurance.
     */
    suspend fun getExtendableReceipts(): List<MyExtendInsuresResponseEns>
}
