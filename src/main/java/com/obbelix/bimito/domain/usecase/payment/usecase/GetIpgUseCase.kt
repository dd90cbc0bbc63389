package com.obbelix.bimito.domain.usecase.payment.usecase

import usecase.ParamUseCase
import api.ApiClient
import payment.IpgGateway
import result.ApiResult

/**
 * The string parameter is passed straight to getIpg; the gateway list comes back wrapped,
 * unfiltered and unsorted.
 */
class GetIpgUseCase(private val apiClient: ApiClient) :
  ParamUseCase<String, List<IpgGateway>>() {
  override suspend fun task(param: String): ApiResult<List<IpgGateway>> {
    return ApiResult(apiClient.paymentService.getIpg(param))
  }
}
