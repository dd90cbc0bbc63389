package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.cache.db.banner.BannerCacheDataSource
import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import app.core.base.domain.Result
import app.core.base.domain.usecase.NoInputUseCase
import app.core.base.domain.usecase.common.repository.CommonRepository

class GetLocationUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<Any?>() {

    /**
     * Updates are started before the flow is returned, so collectors receive locations as they
     * arrive; each call starts them again.
     */
    override suspend fun task(): Result<Any?> {
        // Location lives on BannerCacheDataSource, so the cache source must be that type.
        val locationDataSource = ((bimitoCommmonRepository as BimitoCommonDataRepository).cacheDataSource as BannerCacheDataSource)
            .locationDataSource
        locationDataSource.startLocationUpdates()
        return Result(locationDataSource.locationFlow)
    }
}
