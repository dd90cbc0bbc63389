/*
 * Logs in with a username and password through the register data repository and wraps the response
 * in a DataResult. It serves as the task step of a SingleUseCase that maps LoginRequestEns to
 * LoginResponseEns.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.SingleUseCase as DataUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginRequestEns as LoginParams
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginResponseEns as LoginResult
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class LoginUseCase(private val loginRepository: RegisterRepository) :
    DataUseCase<LoginParams, LoginResult>() {

    override suspend fun task(params: LoginParams): DataResult<LoginResult> {

        // Only username and password are read from the params. The cast requires the injected
        // repository to be a RegisterDataRepository, or it throws ClassCastException.
        val data = (loginRepository as RegisterDataRepository).login(params.username, params.password)

        return DataResult(data)
    }
}
