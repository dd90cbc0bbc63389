/*
 * Supplies the list of provinces with no input: the injected repository returns it, and task wraps
 * the list in DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetProvincesUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<List<ProvinceResponseEns>>() {

    /**
     * The repository's list is returned unchanged, with no sorting or filtering added here.
     */
    override suspend fun task() = Result2(bimitoCommonRepository.getProvinces())
}
