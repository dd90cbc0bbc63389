/*
 * Looks up the cities of one province from the repository's cache data source, not the remote API,
 * and wraps the list in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.cache.db.banner.BannerCacheDataSource
import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SingleUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns as City
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class GetCitiesUseCase(private val bimitoCommmonRepository: CommonRepository) : UseCase<Int, List<City>>() {

    /**
     * The province id is the single input and is passed through unchanged; cacheDataSource must be
     * a BannerCacheDataSource, or the cast throws ClassCastException.
     */
    override suspend fun task(provinceId: Int): Result<List<City>> {
        val result = ((bimitoCommmonRepository as BimitoCommonDataRepository).cacheDataSource as BannerCacheDataSource)
            .getCities(provinceId)
        return Result(result)
    }
}
