/*
 * Supplies zone data with no input: the injected repository's getZones result, typed as a list of
 * ProvinceResponseEns, is wrapped in DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetZoneSitesUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository
) : SupplierUseCase<List<ProvinceResponseEns>>() {

    /**
     * Zones use the same element type as GetProvincesUseCase, so consumers can handle both lists
     * the same way.
     */
    override suspend fun task() = Result2(bimitoCommonRepository.getZones())
}
