/*
 * Works with GetValidateCouponCodeUseCase on the same CouponRepository: this use case writes the
 * coupon code that the other reads back.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase

import com.obbelix.bimito.domain.usecase.ConsumerUseCase as MessageUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponCode
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponRepository
import com.obbelix.bimito.domain.TaskResult as ApiMessage

class SetValidateCouponCodeUseCase(private val repository: CouponRepository) :
  MessageUseCase<CouponCode>() {
  override suspend fun task(param: CouponCode): ApiMessage {
    repository.setValidateCouponCode(param)
    // The message is built only after the repository call returns; if that call throws, this line
    // is never reached.
    return ApiMessage("")
  }
}
