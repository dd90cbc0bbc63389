/*
 * Sends a payment link through the payment service's sendLinkPaymentBazaryab call, taking a
 * BazaryabLinkRequest and returning the BazaryabLinkResult in ApiResult, in the same pattern as
 * PaymentUseCase.
 */
package com.obbelix.bimito.domain.usecase.payment.usecase

import com.obbelix.bimito.domain.usecase.SingleUseCase as ParamUseCase
import com.obbelix.bimito.presentation.insurances.common.payment.payment.BazaryabLinkResult
import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.domain.usecase.payment.usecase.BazaryabLinkRequest
import com.obbelix.bimito.domain.DataResult as ApiResult

class SendLinkPaymentBazaryabUseCase(private val apiClient: ApiClient) : ParamUseCase<BazaryabLinkRequest, BazaryabLinkResult>() {
  override suspend fun task(param: BazaryabLinkRequest): ApiResult<BazaryabLinkResult> {
    // Only ipgCode, isSandbox and description are forwarded; unlike the price call in
    // PaymentUseCase, no amount or currency is sent.
    return ApiResult(
      apiClient.paymentService.sendLinkPaymentBazaryab(
        ipgCode = param.ipgCode,
        isSandbox = param.isSandbox,
        description = param.description,
      )
    )
  }
}
