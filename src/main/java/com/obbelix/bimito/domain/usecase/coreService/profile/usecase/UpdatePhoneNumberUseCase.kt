/*
 * Forwards a phone-number change to the repository as a one-argument use case and returns its
 * BasicResponseEns wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository

class UpdatePhoneNumberUseCase @Inject constructor(private val profileRepository: ProfileRepository) :
    SingleUseCase<PhoneNumberRequestEns?, BasicResponseEns?>() {

    /**
     * A null ens is passed on unchecked, so the repository decides how a missing request is
     * handled; a null reply is wrapped too.
     */
    override suspend fun task(ens: PhoneNumberRequestEns?): Result2<BasicResponseEns?> {
        return Result2<BasicResponseEns?>(profileRepository.updatePhoneNumber(ens))
    }
}
