package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase

import apiclient.ApiClient
import apiresult.ApiResult
import marketerlogin.BazaryabState
import usecase.NoInputUseCase

/**
 * Wraps the marketer state check in an ApiResult so callers receive the shared result type with no
 * input needed.
 */
class CheckBazaryabStateUseCase(private val serviceHolder: ApiClient) :
    NoInputUseCase<BazaryabState>() {

    override suspend fun task(): ApiResult<BazaryabState> {
        return ApiResult(
            serviceHolder.registerMarketerService
                .checkBazaryabState()
        )
    }
}
