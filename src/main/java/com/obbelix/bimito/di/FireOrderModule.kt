/*
 * Supplies the fire order screens: the payment endpoint, a FireApiService built over the fire and
 * payment endpoints, and three order use cases that share FireRepository. Binding FireApiHolder
 * here makes the Optional<FireApiHolder> in GeneralPaymentModule present, so the general checkout
 * can read the fire pre-invoice through this service.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.generalPayment.FireApiHolder
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.usecase.SetBuildingInformationUseCase
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.usecase.GetOrderInformationUseCase
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.usecase.SetOrderInformationUseCase
import com.obbelix.bimito.remote.fire.FireApiService
import com.obbelix.bimito.remote.fire.FireEndPoint
import com.obbelix.bimito.remote.fire.FirePaymentEndPoint
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/**
 * Fire order: the fire service behind the order calls and the fire pre-invoice
 * (FireApiHolder, which the general checkout reads), and the order use cases.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class FireOrderModule {

    /**
     * The FireApiService behind this binding is the one built by the fireApiService provider
     * below.
     */
    @Binds abstract fun fireApiHolder(impl: FireApiService): FireApiHolder

    companion object {
        @Provides
        fun firePaymentEndPoint(retrofit: Retrofit): FirePaymentEndPoint =
            retrofit.create(FirePaymentEndPoint::class.java)

        /**
         * This provider is unscoped, so each injection builds a new FireApiService. FireEndPoint
         * comes from FireModule, and FirePaymentEndPoint comes from the provider above.
         */
        @Provides
        fun fireApiService(endPoint: FireEndPoint, paymentEndPoint: FirePaymentEndPoint) =
            FireApiService(endPoint, paymentEndPoint)

        /**
         * Each use-case provider is unscoped, so every injection gets a fresh use case over the
         * same repository binding.
         */
        @Provides
        fun setOrderInformationUseCase(repository: FireRepository) = SetOrderInformationUseCase(repository)

        @Provides
        fun getOrderInformationUseCase(repository: FireRepository) = GetOrderInformationUseCase(repository)

        @Provides
        fun setBuildingInformationUseCase(repository: FireRepository) = SetBuildingInformationUseCase(repository)
    }
}
