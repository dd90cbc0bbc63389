/*
 * Fetches the paid list for a marketer and returns it wrapped in DataResult. The caller passes a
 * PaidListMarketerRequestEns, and its fields are handed to paidList on the repository's
 * paidListMarketerApiService. The response model is used under the alias PaidListMarketerModel.
 */
package com.obbelix.bimito.domain.usecase.marketer.wage.usecase

import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.repository.PaidListMarketerRepository
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase as ParamUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerResponseEns as PaidListMarketerModel
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerRequestEns as PaidListMarketerParams

class PaidListMarketerUseCase(
    private val paidListMarketerRepository: PaidListMarketerRepository
) : ParamUseCase<PaidListMarketerParams, PaidListMarketerModel>() {

    override suspend fun execute(params: PaidListMarketerParams): Result2<PaidListMarketerModel> {
        // Only marketerId and then pages are read from params, in that order; no other field of
        // the request model reaches paidList.
        return Result2(
            paidListMarketerRepository.paidListMarketerApiService.paidList(
                params.marketerId,
                params.pages
            )
        )
    }
}
