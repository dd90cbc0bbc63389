package com.obbelix.bimito.domain.usecase.couponService.useCase

import usecase.NoInputUseCase
import coupon.CouponCode
import couponrepository.CouponRepository
import result.ApiResult

/**
 * Takes no input and wraps the repository's coupon code in ApiResult without checking or
 * transforming it.
 */
class GetValidateCouponCodeUseCase(private val repository: CouponRepository) :
  NoInputUseCase<CouponCode>() {
  override suspend fun task(): ApiResult<CouponCode> {
    return ApiResult(repository.getValidateCouponCode())
  }
}
