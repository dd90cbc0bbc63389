/*
 * Looks up a travel insurance order by its receipt id and wraps the service's answer, unchanged,
 * in an ApiResult.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.usecase.SingleUseCase as ParamUseCase
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceApiService
import com.obbelix.bimito.domain.usecase.travel.usecase.TravelOrderInfo
import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.domain.DataResult as ApiResult

class GetTravelOrderInfoUseCase @javax.inject.Inject constructor(private val apiClient: ApiClient) :
        ParamUseCase<String, TravelOrderInfo>() {
    /**
     * The receipt id goes to the service as given; a service of any other type makes the cast
     * throw.
     */
    override suspend fun task(receiptId: String): ApiResult<TravelOrderInfo> {
        return ApiResult((apiClient.service as TravelInsuranceApiService).getTravelOrderInfo(receiptId))
    }
}
