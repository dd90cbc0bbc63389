/*
 * Supplies a BazaryabStateModel without taking any parameters, which is why it extends
 * SupplierUseCase. It gets the value from checkBazaryabState on the register repository's
 * registerMarketerApiService and returns it inside DataResult.
 */
package com.obbelix.bimito.domain.usecase.marketer.login.usecase

import com.obbelix.bimito.domain.usecase.marketer.login.usecase.RegisterMarketerRepository
import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase as UseCase
import com.obbelix.bimito.domain.usecase.BazaryabStateModel

class CheckBazaryabStateUseCase(
    private val registerRepository: RegisterMarketerRepository
) : UseCase<BazaryabStateModel>() {

    override suspend fun execute(): Result2<BazaryabStateModel> {
        // The repository is only used to reach its registerMarketerApiService; whatever
        // checkBazaryabState returns is passed straight to DataResult.
        return Result2(registerRepository.registerMarketerApiService.checkBazaryabState())
    }

}
