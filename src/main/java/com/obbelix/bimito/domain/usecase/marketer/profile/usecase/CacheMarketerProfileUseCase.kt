/*
 * Returns the marketer profile that getCacheProfile yields, as a SellerProfileResponseEns under
 * the alias MarketerProfileModel, wrapped in DataResult. It takes no parameters.
 */
package com.obbelix.bimito.domain.usecase.marketer.profile.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfileModel
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository as ProfileMarketerRepository

class CacheMarketerProfileUseCase(
    private val profileMarketerRepository: ProfileMarketerRepository
) : UseCase<MarketerProfileModel>() {

    override suspend fun execute(): Result2<MarketerProfileModel> {
        // MarketerProfileUseCase differs only in calling getOnlineProfile on the same repository
        // type, and both return the same model, so callers can switch between them.
        return Result2(profileMarketerRepository.getCacheProfile())
    }

}
