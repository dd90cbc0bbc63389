/*
 * A Hilt module in the singleton component. It makes PaidListMarketerApiService serve as
 * PaidListMarketerRepository and builds the paid-list endpoint from the app's Retrofit instance.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.repository.PaidListMarketerRepository
import com.obbelix.bimito.remote.coreService.marketer.wage.PaidListMarketerApiService
import com.obbelix.bimito.remote.coreService.marketer.wage.PaidListMarketerEndpoint
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import javax.inject.Singleton

/** Bindings of the marketer wage screens: the paid-list endpoint and its repository. */
@Module
@InstallIn(SingletonComponent::class)
abstract class CatalogueModule {

    /**
     * Whenever PaidListMarketerRepository is requested, PaidListMarketerApiService is supplied.
     */
    @Binds
    abstract fun bindPaidListMarketerRepository(service: PaidListMarketerApiService): PaidListMarketerRepository

    companion object {
        @Provides
        @Singleton
        fun providePaidListMarketerEndpoint(retrofit: Retrofit): PaidListMarketerEndpoint =
            retrofit.create(PaidListMarketerEndpoint::class.java)
    }
}
