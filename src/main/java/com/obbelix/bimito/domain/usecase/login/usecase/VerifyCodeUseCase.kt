package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import app.core.base.domain.DataResult
import app.core.base.domain.usecase.DataUseCase
import app.core.base.domain.usecase.login.model.VerifyCodeParams
import app.core.base.domain.usecase.login.model.VerifyCodeResult
import app.core.base.domain.usecase.login.repository.RegisterRepository

/**
 * Checks a verification code through the repository and returns its result data, unlike the
 * request-only use cases.
 */
class VerifyCodeUseCase(private val registerRepository: RegisterRepository) :
    DataUseCase<VerifyCodeParams, VerifyCodeResult>() {

    override suspend fun task(params: VerifyCodeParams): DataResult<VerifyCodeResult> {

        // Only the RegisterDataRepository cast is needed here. The whole params object is passed
        // on unchanged.
        val data = (registerRepository as RegisterDataRepository).verifyCode(params)

        return DataResult(data)
    }
}
