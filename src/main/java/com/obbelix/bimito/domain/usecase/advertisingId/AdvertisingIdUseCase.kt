/*
 * Exposes the advertising identifier as a no-input supplier use case, wrapping whatever string the
 * repository determines in a DataResult unchanged.
 */
package com.obbelix.bimito.domain.usecase.advertisingId

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.domain.usecase.SupplierUseCase

class AdvertisingIdUseCase @javax.inject.Inject constructor(
    private val advertisingIDRepository: AdvertisingIDRepository
) : SupplierUseCase<String>() {
    override suspend fun task(): Result<String> {
        return Result(advertisingIDRepository.determineAdvertisingInfo())
    }

}
