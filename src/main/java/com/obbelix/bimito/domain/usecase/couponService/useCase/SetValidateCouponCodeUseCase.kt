package com.obbelix.bimito.domain.usecase.couponService.useCase

import usecase.MessageUseCase
import coupon.CouponCode
import couponrepository.CouponRepository
import result.ApiMessage

class SetValidateCouponCodeUseCase(private val repository: CouponRepository) :
  MessageUseCase<CouponCode>() {
  /**
   * The returned message is always empty; callers get no detail beyond the call completing without
   * throwing.
   */
  override suspend fun task(param: CouponCode): ApiMessage {
    repository.setValidateCouponCode(param)
    return ApiMessage("")
  }
}
