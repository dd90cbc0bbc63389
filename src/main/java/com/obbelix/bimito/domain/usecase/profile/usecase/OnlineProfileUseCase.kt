/*
 * Returns the user profile that getOnlineProfile on ProfileRepository yields, wrapped in
 * DataResult, with no parameters needed.
 */
package com.obbelix.bimito.domain.usecase.profile.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns as ProfileModel
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository

class OnlineProfileUseCase(
    private val profileRepository: ProfileRepository
) : UseCase<ProfileModel>() {
    override suspend fun execute(): Result2<ProfileModel> {
        // CacheProfileUseCase is the same except that it calls getCacheProfile.
        return Result2(profileRepository.getOnlineProfile())
    }
}
