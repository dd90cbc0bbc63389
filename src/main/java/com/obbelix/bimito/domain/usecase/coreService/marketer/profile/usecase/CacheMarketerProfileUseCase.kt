/*
 * Supplies the seller profile from the repository's cache path, wrapped in DataResult for callers
 * of SupplierUseCase.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository

class CacheMarketerProfileUseCase @Inject constructor(private val profileMarketerRepository: ProfileSellerRepository) :
    SupplierUseCase<SellerProfileResponseEns>() {


    /**
     * Calls getCacheProfile and wraps the returned value unchanged in Result2; an exception from
     * the repository is not caught here and leaves task as is.
     */
    override suspend fun task(): Result2<SellerProfileResponseEns> {
        return Result2(profileMarketerRepository.getCacheProfile())

    }
}
