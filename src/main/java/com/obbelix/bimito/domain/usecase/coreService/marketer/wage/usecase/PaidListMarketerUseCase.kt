/*
 * Serves the paid-list request by passing it unchanged to the injected repository and wrapping the
 * returned model in a DataResult. Callers therefore go through the SingleUseCase contract rather
 * than calling the repository directly.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerRequestEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.repository.PaidListMarketerRepository
import javax.inject.Inject

class PaidListMarketerUseCase @Inject constructor(
    private val paidListMarketerRepository: PaidListMarketerRepository,
) : SingleUseCase<PaidListMarketerRequestEns, PaidListMarketerResponseEns>() {
    override suspend fun task(ens: PaidListMarketerRequestEns): Result2<PaidListMarketerResponseEns> {
        // Suspends until the repository answers. If it throws, task returns no wrapped result.
        val data = paidListMarketerRepository.paidList(ens)
        return Result2(data)
    }
}
