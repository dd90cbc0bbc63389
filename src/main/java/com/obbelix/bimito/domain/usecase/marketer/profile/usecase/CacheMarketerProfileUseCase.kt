package com.obbelix.bimito.domain.usecase.marketer.profile.usecase

import app.domain.Result2
import app.domain.usecase.UseCase
import app.domain.usecase.marketer.profile.model.MarketerProfileModel
import app.domain.usecase.marketer.profile.repository.ProfileMarketerRepository

/**
 * Reads the marketer profile from the repository's cache rather than the network, so it takes no
 * parameters.
 */
class CacheMarketerProfileUseCase(
    private val profileMarketerRepository: ProfileMarketerRepository
) : UseCase<MarketerProfileModel>() {

    override suspend fun execute(): Result2<MarketerProfileModel> {
        // Whatever the cache returns is wrapped in Result2 without further checks.
        return Result2(profileMarketerRepository.getCacheProfile())
    }

}
