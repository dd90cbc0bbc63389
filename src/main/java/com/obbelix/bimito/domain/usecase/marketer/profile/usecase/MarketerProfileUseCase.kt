package com.obbelix.bimito.domain.usecase.marketer.profile.usecase

import app.domain.Result2
import app.domain.usecase.UseCase
import app.domain.usecase.marketer.profile.model.MarketerProfileModel
import app.domain.usecase.marketer.profile.repository.ProfileMarketerRepository

/**
 * Fetches the marketer profile online; the cached counterpart is CacheMarketerProfileUseCase,
 * which uses the same repository.
 */
class MarketerProfileUseCase(
    private val profileMarketerRepository: ProfileMarketerRepository
) : UseCase<MarketerProfileModel>() {

    override suspend fun execute(): Result2<MarketerProfileModel> {
        // The returned online profile is wrapped in Result2 unchanged.
        return Result2(profileMarketerRepository.getOnlineProfile())
    }

}
