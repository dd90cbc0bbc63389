/*
 * Reads the validate coupon code from CouponRepository through the no-input use case base and
 * returns it wrapped in ApiResult.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase

import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponCode
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponRepository
import com.obbelix.bimito.domain.DataResult as ApiResult

class GetValidateCouponCodeUseCase(private val repository: CouponRepository) :
  NoInputUseCase<CouponCode>() {
  /**
   * The repository value becomes the payload unchanged.
   */
  override suspend fun task(): ApiResult<CouponCode> {
    return ApiResult(repository.getValidateCouponCode())
  }
}
