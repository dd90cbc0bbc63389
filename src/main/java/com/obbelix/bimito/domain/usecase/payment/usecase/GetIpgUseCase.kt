/*
 * Fetches the IpgGateway list for a String parameter by forwarding it to the payment service on
 * ApiClient, wrapping the list in ApiResult.
 */
package com.obbelix.bimito.domain.usecase.payment.usecase

import com.obbelix.bimito.domain.usecase.SingleUseCase as ParamUseCase
import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.domain.usecase.payment.usecase.IpgGateway
import com.obbelix.bimito.domain.DataResult as ApiResult

class GetIpgUseCase(private val apiClient: ApiClient) :
  ParamUseCase<String, List<IpgGateway>>() {
  /**
   * The String reaches getIpg unchanged.
   */
  override suspend fun task(param: String): ApiResult<List<IpgGateway>> {
    return ApiResult(apiClient.paymentService.getIpg(param))
  }
}
