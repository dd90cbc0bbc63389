/*
 * Creates the three travel endpoints (inquiry, order and payment) from the shared Retrofit and
 * binds two interfaces. TravelInsuranceApiHolder, which GeneralPaymentModule requires, goes to
 * TravelInsuranceApiService, and TravelRepository goes to TravelDataRepository. ApiClient also
 * injects TravelInsuranceApiService directly.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.generalPayment.TravelInsuranceApiHolder
import com.obbelix.bimito.data.travel.TravelDataRepository
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceApiService
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceInquiryEndPoint
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceOrderEndPoint
import com.obbelix.bimito.remote.marcoService.travel.TravelInsurancePaymentEndPoint
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** Travel insurance: its Retrofit endpoints, the service over them and the repository. */
@Module
@InstallIn(SingletonComponent::class)
abstract class TravelModule {

    @Binds abstract fun travelInsuranceApiHolder(impl: TravelInsuranceApiService): TravelInsuranceApiHolder
    @Binds abstract fun travelRepository(impl: TravelDataRepository): TravelRepository

    companion object {
        @Provides
        fun inquiryEndPoint(retrofit: Retrofit): TravelInsuranceInquiryEndPoint =
            retrofit.create(TravelInsuranceInquiryEndPoint::class.java)

        @Provides
        fun orderEndPoint(retrofit: Retrofit): TravelInsuranceOrderEndPoint =
            retrofit.create(TravelInsuranceOrderEndPoint::class.java)

        @Provides
        fun paymentEndPoint(retrofit: Retrofit): TravelInsurancePaymentEndPoint =
            retrofit.create(TravelInsurancePaymentEndPoint::class.java)
    }
}
