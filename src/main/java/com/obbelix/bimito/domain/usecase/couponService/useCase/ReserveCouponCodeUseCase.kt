/*
 * Reserves a coupon code. task splits the incoming ReserveCouponCodeRequestEns into the bare code
 * and a ReserveCouponCodeRequest, hands both to CouponServiceRepository.reserveCouponCode, and
 * wraps the reply in DataResult.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase

import javax.inject.Inject
import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequestEns
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository

class ReserveCouponCodeUseCase @Inject constructor(
    private val couponServiceRepository: CouponServiceRepository,
) : SingleUseCase<ReserveCouponCodeRequestEns, ReserveCouponCodeResponseEns>() {
    override suspend fun task(ens: ReserveCouponCodeRequestEns): Result<ReserveCouponCodeResponseEns> {
        // A null couponCode becomes an empty string, so the repository is still called instead of
        // the task stopping early.
        val couponCode = ens.couponCode.orEmpty()
        // The arguments are positional, so receiptId, insureCompanyId and cartAmount must stay in
        // the constructor's parameter order.
        val request = ReserveCouponCodeRequest(
            ens.receiptId,
            ens.insureCompanyId,
            ens.cartAmount
        )
        return Result(couponServiceRepository.reserveCouponCode(couponCode, request))
    }
}
