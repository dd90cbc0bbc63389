/*
 * Builds the two use cases of the general payment screen, one that pays and one that sends a
 * payment link, over the GeneralPaymentRepository from GeneralPaymentModule. Neither provider is
 * scoped, so each injection returns a new use case.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment.GeneralPaymentUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment.GeneralSendLinkPaymentBazaryabUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The use cases of the general payment screen. */
@Module
@InstallIn(SingletonComponent::class)
object GeneralPaymentPayModule {
    @Provides
    fun paymentUseCase(repository: GeneralPaymentRepository) = GeneralPaymentUseCase(repository)

    @Provides
    fun sendLinkUseCase(repository: GeneralPaymentRepository) = GeneralSendLinkPaymentBazaryabUseCase(repository)
}
