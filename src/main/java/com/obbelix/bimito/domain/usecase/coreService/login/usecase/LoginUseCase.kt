/*
 * Use case that logs in with the number and password from a LoginRequestEns and wraps the
 * repository's LoginResponseEns in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class LoginUseCase @Inject constructor(
    private val loginRepository: RegisterRepository
) : SingleUseCase<LoginRequestEns, LoginResponseEns>() {

    override suspend fun task(ens: LoginRequestEns): DataResult<LoginResponseEns> {
        // The request is split into its two fields because RegisterRepository.login takes them
        // separately, and an exception here skips the wrapping below.
        val ee = loginRepository.login(ens.number,ens.pass)
        return DataResult(ee)
    }
}
