package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import app.core.base.domain.DataResult
import app.core.base.domain.usecase.DataUseCase
import app.core.base.domain.usecase.login.model.LoginParams
import app.core.base.domain.usecase.login.model.LoginResult
import app.core.base.domain.usecase.login.repository.RegisterRepository

/**
 * Logs in with a username and password and returns the repository's login data wrapped in a
 * DataResult.
 */
class LoginUseCase(private val loginRepository: RegisterRepository) :
    DataUseCase<LoginParams, LoginResult>() {

    override suspend fun task(params: LoginParams): DataResult<LoginResult> {

        // This calls the repository itself rather than the API service, so only the
        // RegisterDataRepository cast must hold.
        val data = (loginRepository as RegisterDataRepository).login(params.username, params.password)

        return DataResult(data)
    }
}
