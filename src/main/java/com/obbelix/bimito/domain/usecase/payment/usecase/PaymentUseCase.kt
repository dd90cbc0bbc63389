package com.obbelix.bimito.domain.usecase.payment.usecase

import usecase.ParamUseCase
import api.ApiClient
import payment.PaymentRequest
import payment.PaymentPriceInfo
import result.ApiResult

class PaymentUseCase(private val apiClient: ApiClient) :
  ParamUseCase<PaymentRequest, PaymentPriceInfo>() {
  override suspend fun task(param: PaymentRequest): ApiResult<PaymentPriceInfo> {
    // Fields are passed by name, so reordering getPaymentPrice parameters cannot swap amount and
    // currency; values go through unconverted and unvalidated.
    return ApiResult(
      apiClient.paymentService.getPaymentPrice(
        ipgCode = param.ipgCode,
        isSandbox = param.isSandbox,
        amount = param.amount,
        currency = param.currency,
        description = param.description
      )
    )
  }
}
