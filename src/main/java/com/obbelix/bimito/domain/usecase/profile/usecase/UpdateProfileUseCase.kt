package com.obbelix.bimito.domain.usecase.profile.usecase

import app.domain.Result2
import app.domain.usecase.ParamUseCase
import app.domain.usecase.ProfileUpdateResult
import app.domain.usecase.profile.model.ProfileUpdateParams
import app.domain.usecase.profile.repository.ProfileRepository
import com.obbelix.bimito.data.profile.ProfileDataRepository

/**
 * Sends the profile update straight to the online data source and bypasses any cache in the
 * repository.
 */
class UpdateProfileUseCase(
    private val profileRepository: ProfileRepository
) : ParamUseCase<ProfileUpdateParams, ProfileUpdateResult>() {

    override suspend fun execute(params: ProfileUpdateParams): Result2<ProfileUpdateResult> {
        // The repository must be a ProfileDataRepository; any other ProfileRepository
        // implementation makes this cast throw ClassCastException.
        return Result2(
            (profileRepository as ProfileDataRepository).profileOnlineDataSource.updateProfile(params)
        )
    }

}
