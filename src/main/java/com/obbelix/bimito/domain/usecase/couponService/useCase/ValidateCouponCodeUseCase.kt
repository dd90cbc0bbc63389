/*
 * Validates a coupon code. task first fetches the stored token from TokenRepository, then passes
 * the request unchanged plus that token to CouponServiceRepository.validateCouponCode, and wraps
 * the reply in DataResult.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository

class ValidateCouponCodeUseCase @Inject constructor(
    private val couponServiceRepository: CouponServiceRepository,
    private val tokenRepository: TokenRepository,
) : SingleUseCase<ValidateCouponCodeRequest, ValidateCouponCodeResponseEns>() {
    override suspend fun task(ens: ValidateCouponCodeRequest): Result<ValidateCouponCodeResponseEns> {
        val token = tokenRepository.getToken()
        // When getToken returns null, an empty string is sent in its place, so validation is still
        // attempted rather than skipped.
        return Result(couponServiceRepository.validateCouponCode(ens, token ?: ""))
    }
}
