/*
 * Makes AdvertisingIdDataRepository the object behind every injected AdvertisingIDRepository.
 * Dagger builds that class by itself, and the binding adds no scope.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.advertisingId.AdvertisingIdDataRepository
import com.obbelix.bimito.domain.usecase.advertisingId.AdvertisingIDRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Bindings of the web-view screens (issue 8): the advertising id the insurance forms pass on. */
@Module
@InstallIn(SingletonComponent::class)
abstract class WebViewModule {
    @Binds abstract fun advertisingIdRepository(impl: AdvertisingIdDataRepository): AdvertisingIDRepository
}
