/*
 * Fetches the seller profile through the repository's online path, the counterpart of
 * CacheMarketerProfileUseCase, which reads the same SellerProfileResponseEns type from cache.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository

class SellerProfileUseCase @Inject constructor(private val profileSellerRepository: ProfileSellerRepository) :
    SupplierUseCase<SellerProfileResponseEns>() {


    /**
     * Delegates to getOnlineProfile and wraps the result unmodified in Result2; repository
     * failures are not caught here.
     */
    override suspend fun task(): Result2<SellerProfileResponseEns> {
        return Result2(profileSellerRepository.getOnlineProfile())

    }
}
