package com.obbelix.bimito.domain.usecase.marketer.login.usecase

import app.data.marketer.login.RegisterMarketerRepository
import app.domain.Result2
import app.domain.usecase.UseCase
import app.domain.usecase.marketer.login.model.BazaryabStateModel

/**
 * Checks the marketer's registration state by calling the API service held by the register
 * repository; it takes no parameters.
 */
class CheckBazaryabStateUseCase(
    private val registerRepository: RegisterMarketerRepository
) : UseCase<BazaryabStateModel>() {

    override suspend fun execute(): Result2<BazaryabStateModel> {
        // The service call suspends, and its returned value is wrapped as-is in Result2.
        return Result2(registerRepository.registerMarketerApiService.checkBazaryabState())
    }

}
