/*
 * Hands both insurance-list requests straight to UserInsurancesApi and returns its lists
 * unchanged. There is no mapping, filtering or fallback, so an exception from the call reaches the
 * caller as it is.
 */
package com.obbelix.bimito.data.coreService.userInsurances

import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository
import com.obbelix.bimito.remote.UserInsurancesApi
import javax.inject.Inject

/**
 * The user's insurance lists come from the server on every call; nothing is cached.
 */
class UserInsurancesDataRepository @Inject constructor(
    private val apiService: UserInsurancesApi,
) : UserInsurancesRepository {

    override suspend fun getMyInsures(): List<MyInsuranceResponseEns> = apiService.getMyInsures()

    /**
     * A separate request from getMyInsures; the two lists are never merged here.
     */
    override suspend fun getExtendableReceipts(): List<MyExtendInsuresResponseEns> =
        apiService.getExtendableReceipts()
}
