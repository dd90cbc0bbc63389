/*
 * Supplier use case that takes no input and wraps the banner list from
 * BimitoCommonRepository.getMarketerBanner in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.usecase

import com.obbelix.bimito.domain.DataResult as Result

import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as BannerUrlTestEns

/**
 * BannerEns is imported under the alias BannerUrlTestEns, so the list holds bimitoCommon banner
 * models.
 */
class GetBannerUseCase(private val bimitoCommonRepository: BimitoCommonRepository) : SupplierUseCase<List<BannerUrlTestEns>>() {
    override suspend fun task(): Result<List<BannerUrlTestEns>> {
        // task does not catch exceptions from this call.
        return Result(bimitoCommonRepository.getMarketerBanner())
    }
}
