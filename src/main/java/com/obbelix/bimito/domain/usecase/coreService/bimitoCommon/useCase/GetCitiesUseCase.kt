/*
 * Looks up cities for an Int id through BimitoCommonRepository and wraps the returned list in a
 * DataResult, which this file imports as Result2.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetCitiesUseCase @Inject constructor(
    private val bimitoCommonRepository: BimitoCommonRepository,
) : SingleUseCase<Int, List<CityResponseEns>?>() {
    /**
     * The list type is nullable, so any null from getCities is wrapped as is rather than turned
     * into an empty list.
     */
    override suspend fun task(id :Int): Result2<List<CityResponseEns>?> {
        return Result2(bimitoCommonRepository.getCities(id))
    }
}
