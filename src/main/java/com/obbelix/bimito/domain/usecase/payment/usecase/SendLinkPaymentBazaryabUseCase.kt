package com.obbelix.bimito.domain.usecase.payment.usecase

import usecase.ParamUseCase
import usecase.BazaryabLinkResult
import api.ApiClient
import payment.BazaryabLinkRequest
import result.ApiResult

class SendLinkPaymentBazaryabUseCase(private val apiClient: ApiClient) : ParamUseCase<BazaryabLinkRequest, BazaryabLinkResult>() {
  override suspend fun task(param: BazaryabLinkRequest): ApiResult<BazaryabLinkResult> {
    // Unlike PaymentUseCase, no amount or currency is sent here, only gateway code, sandbox flag
    // and description.
    return ApiResult(
      apiClient.paymentService.sendLinkPaymentBazaryab(
        ipgCode = param.ipgCode,
        isSandbox = param.isSandbox,
        description = param.description,
      )
    )
  }
}
