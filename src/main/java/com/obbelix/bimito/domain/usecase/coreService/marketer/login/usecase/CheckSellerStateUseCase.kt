/*
 * Fetches the current seller registration state from the repository and wraps it in a DataResult.
 * The use case takes no input, because it is a SupplierUseCase whose task has no parameters.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.CheckBazaryabStateResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository

class CheckSellerStateUseCase @javax.inject.Inject constructor(
    private val registerRepository: RegisterRepository
) : SupplierUseCase<CheckBazaryabStateResponseEns>() {
    /**
     * No exception from checkBazaryabState is caught here, so any failure passes straight out of
     * task() without being wrapped.
     */
    override suspend fun task(): Result2<CheckBazaryabStateResponseEns> =
        Result2(registerRepository.checkBazaryabState())

}
