/*
 * Fetches app version info from the repository and wraps it in a DataResult. It needs no input, so
 * it extends SupplierUseCase.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AppVersionResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class AppVersionUseCase @Inject constructor(private val bimitoCommonRepository: BimitoCommonRepository) :
    SupplierUseCase<AppVersionResponseEns>() {

    /**
     * Any exception from appVersion propagates out of task, because nothing here catches it.
     */
    override suspend fun task(): Result2<AppVersionResponseEns> {
        return Result2(
            bimitoCommonRepository.appVersion()
        )
    }
}
