/*
 * Supplies the online banner list with no input: the injected repository returns the banners, and
 * task wraps that list in DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnlineBannerUsecase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<List<BannerEns>>() {

    /**
     * The repository's list is passed through unchanged, with no mapping or filtering in this
     * class.
     */
    override suspend fun task() = Result2(bimitoCommonRepository.getBannerOnlineDataSource())
}
