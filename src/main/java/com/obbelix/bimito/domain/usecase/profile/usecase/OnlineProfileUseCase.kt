package com.obbelix.bimito.domain.usecase.profile.usecase

import app.domain.Result2
import app.domain.usecase.UseCase
import app.domain.usecase.profile.model.ProfileModel
import app.domain.usecase.profile.repository.ProfileRepository

/**
 * Fetches the user profile online from the same repository that CacheProfileUseCase reads its
 * cache from.
 */
class OnlineProfileUseCase(
    private val profileRepository: ProfileRepository
) : UseCase<ProfileModel>() {
    override suspend fun execute(): Result2<ProfileModel> {
        // The returned profile is wrapped in Result2 unchanged.
        return Result2(profileRepository.getOnlineProfile())
    }
}
