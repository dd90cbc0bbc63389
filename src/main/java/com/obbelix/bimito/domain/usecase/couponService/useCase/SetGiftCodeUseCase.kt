/*
 * Sets a gift code on a receipt. task reads code and receiptID from the request, passes them
 * straight to CouponServiceRepository.setGiftCode, and wraps the reply in DataResult.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeRequestEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository

class SetGiftCodeUseCase @Inject constructor(
    private val couponServiceRepository: CouponServiceRepository,
) : SingleUseCase<SetGiftCodeRequestEns, SetGiftCodeResponseEns>() {
    override suspend fun task(ens: SetGiftCodeRequestEns): Result<SetGiftCodeResponseEns> {
        // Both values go through as given, with no defaulting, unlike the coupon code in
        // ReserveCouponCodeUseCase.
        val code = ens.code
        val receiptId = ens.receiptID
        return Result(couponServiceRepository.setGiftCode(code, receiptId))
    }
}
