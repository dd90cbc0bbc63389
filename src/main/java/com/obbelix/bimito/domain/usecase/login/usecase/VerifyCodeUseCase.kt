/*
 * Sends a verification-code request through the register data repository and wraps the
 * repository's VerifyCodeResponseEns in a DataResult, acting as the task step of a SingleUseCase.
 */
package com.obbelix.bimito.domain.usecase.login.usecase

import com.obbelix.bimito.data.login.RegisterDataRepository
import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.SingleUseCase as DataUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns as VerifyCodeParams
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns as VerifyCodeResult
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class VerifyCodeUseCase(private val registerRepository: RegisterRepository) :
    DataUseCase<VerifyCodeParams, VerifyCodeResult>() {

    override suspend fun task(params: VerifyCodeParams): DataResult<VerifyCodeResult> {

        // Unlike LoginUseCase, this passes the whole params object on. It also calls the
        // repository itself rather than its online data source.
        val data = (registerRepository as RegisterDataRepository).verifyCode(params)

        return DataResult(data)
    }
}
