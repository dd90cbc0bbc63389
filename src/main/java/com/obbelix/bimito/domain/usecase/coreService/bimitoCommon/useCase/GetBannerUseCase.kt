/*
 * Loads the general banner list through getBanners, not the marketer or online variants, and wraps
 * it in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetBannerUseCase @Inject constructor(private val bimitoCommonRepository: BimitoCommonRepository) :
    SupplierUseCase<List<BannerEns>>() {

    override suspend fun task(): Result2<List<BannerEns>> {
        // An empty list is wrapped as it is, with no filtering or fallback here.
        return Result2(
            bimitoCommonRepository.getBanners()
        )
    }
}
