package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.cache.db.banner.BannerCacheDataSource
import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import app.core.base.domain.Result
import app.core.base.domain.usecase.UseCase
import app.core.base.domain.usecase.common.model.City
import app.core.base.domain.usecase.common.repository.CommonRepository

class GetCitiesUseCase(private val bimitoCommmonRepository: CommonRepository) : UseCase<Int, List<City>>() {

    /**
     * provinceId selects which cities are returned; the lookup goes to the cache data source, not
     * the remote API.
     */
    override suspend fun task(provinceId: Int): Result<List<City>> {
        // Needs the cache source to be a BannerCacheDataSource, which also holds city data;
        // otherwise ClassCastException.
        val result = ((bimitoCommmonRepository as BimitoCommonDataRepository).cacheDataSource as BannerCacheDataSource)
            .getCities(provinceId)
        return Result(result)
    }
}
