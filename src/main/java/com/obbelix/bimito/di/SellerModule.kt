/*
 * Sets up the marketer registration path: the Retrofit endpoint, a RegisterMarketerApiService over
 * it, and the marketer RegisterRepository bound to its data class. Both providers are unscoped, so
 * each injection builds new objects.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.coreService.marketer.login.RegisterMarketerDataRepository
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository
import com.obbelix.bimito.remote.coreService.marketer.login.RegisterMarketerApiService
import com.obbelix.bimito.remote.coreService.marketer.login.RegisterMarketerEndPoint
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** Bindings of a seller's ("bazaryab") registration (CheckSellerStateUseCase and the rest). */
@Module
@InstallIn(SingletonComponent::class)
abstract class SellerModule {
    /**
     * This RegisterRepository is the marketer login package's interface, not the one LoginModule
     * binds. The two share a simple name but are distinct types, so their bindings do not clash.
     */
    @Binds
    abstract fun sellerRegisterRepository(impl: RegisterMarketerDataRepository): RegisterRepository

    companion object {
        @Provides
        fun registerMarketerEndPoint(retrofit: Retrofit): RegisterMarketerEndPoint =
            retrofit.create(RegisterMarketerEndPoint::class.java)

        @Provides
        fun registerMarketerApiService(endPoint: RegisterMarketerEndPoint) = RegisterMarketerApiService(endPoint)
    }
}
