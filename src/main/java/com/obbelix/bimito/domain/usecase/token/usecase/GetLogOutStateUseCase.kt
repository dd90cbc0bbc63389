/*
 * Reads the logout flag from LogoutStateRepository and wraps it in a DataResult. Nothing is
 * cached, so each run queries the repository again.
 */
package com.obbelix.bimito.domain.usecase.token.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.token.repository.LogoutStateRepository

class GetLogOutStateUseCase @Inject constructor(
    private val logoutStateRepository: LogoutStateRepository
):SupplierUseCase<Boolean>(){
    override suspend fun task(): Result2<Boolean> {
        return Result2(logoutStateRepository.getLogOutState())
    }

}
