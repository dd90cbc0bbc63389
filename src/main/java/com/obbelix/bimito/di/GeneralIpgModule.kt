/*
 * Provides GetGeneralIpgUseCase over the GeneralPaymentRepository that GeneralPaymentModule
 * builds. The provider is unscoped, so each injection creates a new use case.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.domain.usecase.generalPayment.common.repository.GeneralPaymentRepository
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment.GetGeneralIpgUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The general payment's gateway list (gateway-choice sheet). */
@Module
@InstallIn(SingletonComponent::class)
object GeneralIpgModule {
    @Provides
    fun generalIpgUseCase(repository: GeneralPaymentRepository) = GetGeneralIpgUseCase(repository)
}
