/*
 * Starts location updates on the cache source's locationDataSource and hands back its
 * locationFlow, typed as Any?, inside a DataResult.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.cache.db.banner.BannerCacheDataSource
import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository as CommonRepository

class GetLocationUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<Any?>() {

    override suspend fun task(): Result<Any?> {
        val locationDataSource = ((bimitoCommmonRepository as BimitoCommonDataRepository).cacheDataSource as BannerCacheDataSource)
            .locationDataSource
        // Updates are started before the flow is returned, and the caller receives the
        // locationFlow object itself, not a value read from it.
        locationDataSource.startLocationUpdates()
        return Result(locationDataSource.locationFlow)
    }
}
