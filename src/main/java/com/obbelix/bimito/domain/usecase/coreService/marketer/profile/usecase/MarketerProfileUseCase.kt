/*
 * Exposes the repository's online profile as a no-input use case: callers pass no arguments and
 * get the fetched MarketerProfile wrapped in an ApiResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository as MarketerProfileRepository
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfile
import com.obbelix.bimito.domain.DataResult as ApiResult

class MarketerProfileUseCase @Inject constructor(private val repository: MarketerProfileRepository) :
  NoInputUseCase<MarketerProfile>() {
  /**
   * Awaits getOnlineProfile and passes its value straight into ApiResult, with no mapping or
   * checks.
   */
  override suspend fun task(): ApiResult<MarketerProfile> {
    return ApiResult(repository.getOnlineProfile())
  }
}
