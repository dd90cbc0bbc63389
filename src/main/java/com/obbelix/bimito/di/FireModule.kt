/*
 * Wires the fire-insurance data path. The Retrofit endpoint interfaces are created from the shared
 * Retrofit, and the data-layer classes are bound to the domain interfaces that use cases ask for.
 * The @Binds methods stay abstract. The endpoint creators sit in the companion because @Provides
 * needs a concrete body.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.fire.FireDataRepository
import com.obbelix.bimito.data.rate.InsuranceRateDataRepository
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository
import com.obbelix.bimito.domain.usecase.rate.InsuranceRateRepository
import com.obbelix.bimito.remote.coreService.rate.InsuranceRateApiService
import com.obbelix.bimito.remote.coreService.rate.InsuranceRateEndPoint
import com.obbelix.bimito.remote.coreService.rate.RateApi
import com.obbelix.bimito.remote.fire.FireEndPoint
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** Fire insurance comparison: the fire endpoint and repository, and the companies' ratings. */
@Module
@InstallIn(SingletonComponent::class)
abstract class FireModule {

    @Binds abstract fun fireRepository(impl: FireDataRepository): FireRepository
    @Binds abstract fun insuranceRateRepository(impl: InsuranceRateDataRepository): InsuranceRateRepository
    /**
     * Callers that ask for RateApi get InsuranceRateApiService, which Dagger must be able to build
     * by itself.
     */
    @Binds abstract fun rateApi(impl: InsuranceRateApiService): RateApi

    companion object {
        /**
         * This provider is unscoped, so each injection calls retrofit.create again over the one
         * singleton Retrofit.
         */
        @Provides
        fun fireEndPoint(retrofit: Retrofit): FireEndPoint = retrofit.create(FireEndPoint::class.java)

        @Provides
        fun insuranceRateEndPoint(retrofit: Retrofit): InsuranceRateEndPoint =
            retrofit.create(InsuranceRateEndPoint::class.java)
    }
}
