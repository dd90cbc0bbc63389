/*
 * Makes LocationDataSource the object handed out wherever a LocationRepository is injected, so
 * domain code depends only on the interface. Dagger must be able to construct LocationDataSource
 * by itself.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.common.location.LocationDataSource
import com.obbelix.bimito.domain.usecase.location.LocationRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds the device location (map) to its domain contract. */
@Module
@InstallIn(SingletonComponent::class)
abstract class LocationModule {
    @Binds
    abstract fun locationRepository(impl: LocationDataSource): LocationRepository
}
