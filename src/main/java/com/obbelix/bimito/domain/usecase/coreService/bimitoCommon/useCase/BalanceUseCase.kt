/*
 * Reads the balance from the repository and wraps it in a DataResult. It needs no request, so it
 * extends SupplierUseCase.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BalanceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class BalanceUseCase @Inject constructor(private val bimitoCommonRepository: BimitoCommonRepository) :
    SupplierUseCase<BalanceResponseEns>() {

    /**
     * There is no error handling here, so a failure thrown by balance leaves task before any
     * DataResult is built.
     */
    override suspend fun task(): Result2<BalanceResponseEns> {
        return Result2(
            bimitoCommonRepository.balance()
        )
    }
}
