/*
 * Turns a PaymentRequest from the presentation layer into a getPaymentPrice call on the payment
 * service and returns the PaymentPriceInfo wrapped in ApiResult.
 */
package com.obbelix.bimito.domain.usecase.payment.usecase

import com.obbelix.bimito.domain.usecase.SingleUseCase as ParamUseCase
import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentRequest
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentPriceInfo
import com.obbelix.bimito.domain.DataResult as ApiResult

class PaymentUseCase(private val apiClient: ApiClient) :
  ParamUseCase<PaymentRequest, PaymentPriceInfo>() {
  override suspend fun task(param: PaymentRequest): ApiResult<PaymentPriceInfo> {
    // Five request fields are copied into named arguments, so a field added to PaymentRequest
    // reaches the service only if it is also listed here.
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
