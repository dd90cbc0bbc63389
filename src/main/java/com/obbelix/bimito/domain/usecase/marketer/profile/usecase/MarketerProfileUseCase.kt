/*
 * Returns the marketer profile that getOnlineProfile yields, as a SellerProfileResponseEns under
 * the alias MarketerProfileModel, wrapped in DataResult. It takes no parameters.
 */
package com.obbelix.bimito.domain.usecase.marketer.profile.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfileModel
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository as ProfileMarketerRepository

class MarketerProfileUseCase(
    private val profileMarketerRepository: ProfileMarketerRepository
) : UseCase<MarketerProfileModel>() {

    override suspend fun execute(): Result2<MarketerProfileModel> {
        // CacheMarketerProfileUseCase is the same except that it calls getCacheProfile, so both
        // use cases produce the same result type.
        return Result2(profileMarketerRepository.getOnlineProfile())
    }

}
