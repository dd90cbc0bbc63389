/*
 * Works like GetBannerUseCase, except that the banner list comes from the repository's
 * getMarketerBannerOnlineDataSource call and is wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.usecase

import com.obbelix.bimito.domain.DataResult as Result

import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as BannerUrlTestEns

class GetOnlineBannerUsecase(private val bimitoCommonRepository: BimitoCommonRepository) : SupplierUseCase<List<BannerUrlTestEns>>() {
    override suspend fun task(): Result<List<BannerUrlTestEns>> {
        // Nothing here falls back to getMarketerBanner. A failure of this call is not caught in
        // task.
        return Result(bimitoCommonRepository.getMarketerBannerOnlineDataSource())
    }
}
