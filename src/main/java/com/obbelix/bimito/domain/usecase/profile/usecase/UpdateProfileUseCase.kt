/*
 * Sends an UpdateProfileRequestEns to updateProfile and returns the BasicResponseEns it gives
 * back, wrapped in DataResult. Like UpdatePhoneNumberUseCase, it casts the injected
 * ProfileRepository to ProfileDataRepository to reach profileOnlineDataSource.
 */
package com.obbelix.bimito.domain.usecase.profile.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase as ParamUseCase
import com.obbelix.bimito.domain.usecase.BasicResponseEns as ProfileUpdateResult
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns as ProfileUpdateParams
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository
import com.obbelix.bimito.data.profile.ProfileDataRepository

class UpdateProfileUseCase(
    private val profileRepository: ProfileRepository
) : ParamUseCase<ProfileUpdateParams, ProfileUpdateResult>() {

    override suspend fun execute(params: ProfileUpdateParams): Result2<ProfileUpdateResult> {
        // If the repository is not a ProfileDataRepository, the cast throws ClassCastException,
        // and updateProfile is never called.
        return Result2(
            (profileRepository as ProfileDataRepository).profileOnlineDataSource.updateProfile(params)
        )
    }

}
