/*
 * Verifies a code by handing the request to the register repository and wrapping its response in a
 * data result, with no checks or mapping between the two.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.usecase

import javax.inject.Inject

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository

class VerifyCodeUseCase @Inject constructor(private val registerRepository: RegisterRepository) : SingleUseCase<VerifyCodeRequestEns, VerifyCodeResponseEns>() {

     override suspend fun task(params: VerifyCodeRequestEns): Result<VerifyCodeResponseEns> {
          // Result here is the imported DataResult alias, not Kotlin's own Result type.
          return Result(registerRepository.verifyCode(params))
     }
}
