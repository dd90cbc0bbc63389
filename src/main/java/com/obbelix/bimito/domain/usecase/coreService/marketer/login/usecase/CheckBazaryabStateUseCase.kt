/*
 * Exposes the bazaryab state check as a use case that takes no input: task calls
 * checkBazaryabState on the client's registerMarketerService and wraps the response in a
 * DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase

import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.domain.DataResult as ApiResult
import com.obbelix.bimito.domain.usecase.BazaryabStateModel as BazaryabState
import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase

class CheckBazaryabStateUseCase(private val serviceHolder: ApiClient) :
    NoInputUseCase<BazaryabState>() {

    override suspend fun task(): ApiResult<BazaryabState> {
        return ApiResult(
            serviceHolder.registerMarketerService
                .checkBazaryabState()
        )
    }
}
