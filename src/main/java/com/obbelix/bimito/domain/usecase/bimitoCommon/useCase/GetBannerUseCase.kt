/*
 * Loads the banner list through the concrete repository's getBanners and returns it as an
 * ArrayList wrapped in a DataResult; the injected repository must be a BimitoCommonDataRepository,
 * or the cast throws.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as Banner
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

import java.util.ArrayList

class GetBannerUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<ArrayList<Banner>>() {


    override suspend fun task(): Result<ArrayList<Banner>> {
        // Whether banners come from cache or network is decided inside getBanners, not here.
        val response = (bimitoCommmonRepository as BimitoCommonDataRepository).getBanners()
        return Result(response)
    }
}
