package com.obbelix.bimito.domain.usecase.marketer.wage.usecase

import app.data.marketer.wage.PaidListMarketerRepository
import app.domain.Result2
import app.domain.usecase.ParamUseCase
import app.domain.usecase.marketer.wage.model.PaidListMarketerModel
import app.domain.usecase.marketer.wage.model.PaidListMarketerParams

/**
 * Loads a page of the marketer's paid list, identified by the marketer id and page value from the
 * params.
 */
class PaidListMarketerUseCase(
    private val paidListMarketerRepository: PaidListMarketerRepository
) : ParamUseCase<PaidListMarketerParams, PaidListMarketerModel>() {

    override suspend fun execute(params: PaidListMarketerParams): Result2<PaidListMarketerModel> {
        // The arguments go in the order marketerId, then pages, so swapping them in the service
        // signature would silently mix them up.
        return Result2(
            paidListMarketerRepository.paidListMarketerApiService.paidList(
                params.marketerId,
                params.pages
            )
        )
    }
}
