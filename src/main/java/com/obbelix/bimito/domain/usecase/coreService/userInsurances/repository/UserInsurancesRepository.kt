/*
 * Declares the suspending source the insurance use cases read from: one call for the user's
 * insurances and one for the receipts that can be extended.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository

import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns

interface UserInsurancesRepository {

    suspend fun getMyInsures(): List<MyInsuranceResponseEns>
    suspend fun getExtendableReceipts(): List<MyExtendInsuresResponseEns>

}
