package com.obbelix.bimito.domain.usecase.bimitoCommon.useCase

import com.obbelix.bimito.data.bimitoCommon.BimitoCommonDataRepository

import app.core.base.domain.Result
import app.core.base.domain.usecase.NoInputUseCase
import app.core.base.domain.usecase.common.model.Banner
import app.core.base.domain.usecase.common.repository.CommonRepository

import java.util.ArrayList

class GetBannerUseCase(private val bimitoCommmonRepository: CommonRepository) : NoInputUseCase<ArrayList<Banner>>() {


    /**
     * Returns the repository's banner list as an ArrayList; the repository must be
     * BimitoCommonDataRepository or the cast throws.
     */
    override suspend fun task(): Result<ArrayList<Banner>> {
        // Delegates to the repository method rather than a data source, unlike the remote-only use
        // cases.
        val response = (bimitoCommmonRepository as BimitoCommonDataRepository).getBanners()
        return Result(response)
    }
}
