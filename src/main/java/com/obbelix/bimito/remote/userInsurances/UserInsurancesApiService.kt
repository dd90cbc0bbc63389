/*
 * Fetches the user's insurances and extendable receipts from one endpoint, running each request
 * through safeCall and passing the returned data list to the mapper for that request, which builds
 * the domain objects.
 */
package com.obbelix.bimito.remote.userInsurances

import com.obbelix.bimito.remote.UserInsurancesApi
import com.obbelix.bimito.domain.usecase.userInsurances.usecase.ExtendableReceipt
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns as UserInsurance
import com.obbelix.bimito.remote.UserInsurancesEndpoint
import com.obbelix.bimito.remote.userInsurances.MyExtendInsuresResponseDtoMapper
import com.obbelix.bimito.remote.userInsurances.MyInsuranceResponseDtoMapper
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.response.Result

/**
 * Each mapper serves exactly one of the two methods below.
 */
class UserInsurancesApiService(
    val appVersionEndpoint: UserInsurancesEndpoint,
    val myInsuranceResponseDtoMapper: MyInsuranceResponseDtoMapper,
    val myExtendInsuresResponseDtoMapper: MyExtendInsuresResponseDtoMapper
) : AbstractApiService(), UserInsurancesApi {

    override suspend fun getMyInsures(): ArrayList<UserInsurance> {
        val response: Result<*> = safeCall {
            appVersionEndpoint.getMyInsures()
        }
        // The cast means a null or non-list data field throws here instead of yielding an empty
        // list.
        return myInsuranceResponseDtoMapper.map(response.data as ArrayList<*>)
    }

    override suspend fun getExtendableReceipts(): ArrayList<ExtendableReceipt> {
        val response: Result<*> = safeCall {
            appVersionEndpoint.getExtendableReceipts()
        }
        // Same cast rule as getMyInsures applies.
        return myExtendInsuresResponseDtoMapper.map(response.data as ArrayList<*>)
    }
}
