/*
 * Assembles the general payment repository from three sources. The first is the Retrofit payment
 * endpoint wrapped in GeneralPaymentApiService. The second is an optional fire holder, and the
 * third is the travel holder, which must always be bound. The fire holder arrives as
 * java.util.Optional, and the repository provider unwraps it.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.generalPayment.FireApiHolder
import com.obbelix.bimito.data.generalPayment.GeneralPaymentApi
import com.obbelix.bimito.data.generalPayment.GeneralPaymentDataRepository
import com.obbelix.bimito.data.generalPayment.TravelInsuranceApiHolder
import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository
import com.obbelix.bimito.remote.generalPayment.common.GeneralInsurancePaymentEndPoint
import com.obbelix.bimito.remote.generalPayment.common.GeneralPaymentApiService
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import java.util.Optional

/**
 * General checkout and payment: the payment endpoints and the repository that reads
 * the pre-invoice from the fire or travel service. The fire service is optional until the fire
 * feature binds [FireApiHolder]; without it a fire pre-invoice has no rows.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class GeneralPaymentModule {

    /**
     * Because of this declaration, Dagger supplies Optional<FireApiHolder>. It is present when any
     * module binds FireApiHolder and empty otherwise, so a missing binding does not fail the
     * graph.
     */
    @BindsOptionalOf abstract fun fireApiHolder(): FireApiHolder

    companion object {
        @Provides
        fun endPoint(retrofit: Retrofit): GeneralInsurancePaymentEndPoint =
            retrofit.create(GeneralInsurancePaymentEndPoint::class.java)

        @Provides
        fun api(endPoint: GeneralInsurancePaymentEndPoint): GeneralPaymentApi = GeneralPaymentApiService(endPoint)

        /**
         * orElse(null) passes null to GeneralPaymentDataRepository when the fire binding is
         * absent. Travel has no such fallback, so without a TravelInsuranceApiHolder binding the
         * graph fails to compile.
         */
        @Provides
        fun repository(
            api: GeneralPaymentApi,
            fire: Optional<FireApiHolder>,
            travel: TravelInsuranceApiHolder,
        ): GeneralPaymentRepository = GeneralPaymentDataRepository(api, fire.orElse(null), travel)
    }
}
