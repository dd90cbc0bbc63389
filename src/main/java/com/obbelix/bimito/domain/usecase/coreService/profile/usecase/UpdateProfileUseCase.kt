/*
 * Forwards a profile update to the repository as a one-argument use case and returns its
 * BasicResponseEns wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository

class UpdateProfileUseCase @Inject constructor(private val profileRepository: ProfileRepository) :
    SingleUseCase<UpdateProfileRequestEns?, BasicResponseEns?>() {

    /**
     * A null ens reaches updateProfile unchecked, so the repository handles a missing request; a
     * null reply is wrapped unchanged.
     */
    override suspend fun task(ens: UpdateProfileRequestEns?): Result2<BasicResponseEns?> {
        return Result2<BasicResponseEns?>(profileRepository.updateProfile(ens))
    }
}
