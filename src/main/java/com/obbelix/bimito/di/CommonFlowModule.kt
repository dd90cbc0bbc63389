/*
 * A Hilt module in the singleton component that wires the coupon chain. CouponServiceRepository
 * resolves to CouponServiceDataRepository, whose CouponApi resolves to CouponApiService. The
 * endpoint is created from the app's Retrofit.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.couponService.CouponServiceDataRepository
import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository
import com.obbelix.bimito.remote.couponService.CouponApi
import com.obbelix.bimito.remote.couponService.CouponApiService
import com.obbelix.bimito.remote.couponService.CouponServiceEndpoint
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** Common insurance flow (coupon, receiver, payment, documents): endpoints, services, repositories. */
@Module
@InstallIn(SingletonComponent::class)
abstract class CommonFlowModule {

    /**
     * CouponApiService is supplied wherever CouponApi is asked for, including inside
     * CouponServiceDataRepository.
     */
    @Binds abstract fun couponApi(impl: CouponApiService): CouponApi
    @Binds abstract fun couponServiceRepository(impl: CouponServiceDataRepository): CouponServiceRepository

    companion object {
        /**
         * Without a scope, retrofit.create runs again for every injection, so each holder gets its
         * own endpoint proxy.
         */
        @Provides
        fun couponServiceEndpoint(retrofit: Retrofit): CouponServiceEndpoint =
            retrofit.create(CouponServiceEndpoint::class.java)
    }
}
