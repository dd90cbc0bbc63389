/*
 * Exposes the cached profile as a no-argument use case whose task reads the repository's cached
 * copy and wraps it in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository

class CacheProfileUseCase @Inject constructor(private val profileRepository: ProfileRepository) :
    SupplierUseCase<ProfileResponseEns?>() {

    /**
     * A null from getCacheProfile goes into the DataResult unchanged.
     */
    override suspend fun task(): Result2<ProfileResponseEns?> {
        return Result2<ProfileResponseEns?>(profileRepository.getCacheProfile())
    }
}
