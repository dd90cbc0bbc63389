/*
 * Wires the older payment path: PaymentEndpoint from Retrofit, a PaymentService that wraps it, and
 * three use cases that go through ApiClient instead of a repository. It also binds the coupon
 * repository and its get and set use cases. ApiClient is injected with this module's
 * PaymentService, so that service reaches the use cases only indirectly. Nothing here is scoped,
 * so each injection builds new objects.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.couponService.CouponDataRepository
import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponRepository
import com.obbelix.bimito.domain.usecase.couponService.useCase.GetValidateCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.SetValidateCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.payment.usecase.GetIpgUseCase
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentUseCase
import com.obbelix.bimito.domain.usecase.payment.usecase.SendLinkPaymentBazaryabUseCase
import com.obbelix.bimito.remote.coreService.payment.PaymentApiService
import com.obbelix.bimito.remote.coreService.payment.PaymentEndpoint
import com.obbelix.bimito.remote.coreService.payment.PaymentService
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/** The older payment flow: its endpoints, service, use cases and the kept coupon code. */
@Module
@InstallIn(SingletonComponent::class)
abstract class PaymentModule {

    @Binds abstract fun couponRepository(impl: CouponDataRepository): CouponRepository

    companion object {
        @Provides fun endPoint(retrofit: Retrofit): PaymentEndpoint = retrofit.create(PaymentEndpoint::class.java)
        @Provides fun service(endPoint: PaymentEndpoint): PaymentService = PaymentApiService(endPoint)
        @Provides fun payment(apiClient: ApiClient) = PaymentUseCase(apiClient)
        @Provides fun ipgs(apiClient: ApiClient) = GetIpgUseCase(apiClient)
        @Provides fun sendLink(apiClient: ApiClient) = SendLinkPaymentBazaryabUseCase(apiClient)
        @Provides fun getCoupon(repository: CouponRepository) = GetValidateCouponCodeUseCase(repository)
        @Provides fun setCoupon(repository: CouponRepository) = SetValidateCouponCodeUseCase(repository)
    }
}
