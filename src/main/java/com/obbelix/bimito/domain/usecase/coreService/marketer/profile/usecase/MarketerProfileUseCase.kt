package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase

import usecase.NoInputUseCase
import marketerrepository.MarketerProfileRepository
import marketer.MarketerProfile
import result.ApiResult

/**
 * Takes no input: the profile is always read through getOnlineProfile, and the repository result
 * is wrapped unchanged in ApiResult.
 */
class MarketerProfileUseCase(private val repository: MarketerProfileRepository) :
  NoInputUseCase<MarketerProfile>() {
  override suspend fun task(): ApiResult<MarketerProfile> {
    return ApiResult(repository.getOnlineProfile())
  }
}
