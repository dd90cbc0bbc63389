package com.obbelix.bimito.domain.usecase.profile.usecase

import app.domain.Result2
import app.domain.usecase.UseCase
import app.domain.usecase.profile.model.ProfileModel
import app.domain.usecase.profile.repository.ProfileRepository

/**
 * Reads the user profile from the repository's cache only, so it takes no parameters.
 */
class CacheProfileUseCase(
    private val profileRepository: ProfileRepository
) : UseCase<ProfileModel>() {

    override suspend fun execute(): Result2<ProfileModel> {
        // The cached profile is wrapped in Result2 as returned.
        return Result2(profileRepository.getCacheProfile())
    }

}
