/*
 * Fetches the online banners from the concrete data repository and wraps them in a DataResult
 * typed as a list of banners; the task takes no input.
 */
package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as Banner
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class GetOnlineBannerUsecase(bimitoCommmonRepository: BimitoCommonRepository) :
    UseCase<ArrayList<Banner>>() {

    private val repository = bimitoCommmonRepository

    override suspend fun task(): Result<ArrayList<Banner>> {
        // Smart-casts the repository for the rest of task; any other BimitoCommonRepository
        // implementation makes this line throw ClassCastException.
        repository as BimitoCommonDataRepository
        val getBannerOnlineDataSource = repository.getBannerOnlineDataSource()
        return Result(getBannerOnlineDataSource)
    }
}
