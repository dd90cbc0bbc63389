/*
 * Exposes the online profile fetch as a no-argument use case whose task awaits getOnlineProfile
 * and wraps its result in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository

class OnlineProfileUseCase @Inject constructor(private val profileRepository: ProfileRepository) :
    SupplierUseCase<ProfileResponseEns?>() {

    /**
     * Any null result is wrapped as is; no cache fallback happens here.
     */
    override suspend fun task(): Result2<ProfileResponseEns?> {
        return Result2<ProfileResponseEns?>(profileRepository.getOnlineProfile())
    }
}
