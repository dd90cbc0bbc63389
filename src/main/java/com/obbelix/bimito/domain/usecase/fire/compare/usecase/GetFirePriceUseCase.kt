/*
 * Asks the injected FireRepository for price responses matching a request and wraps that list in a
 * DataResult, so callers get it through the SingleUseCase contract.
 */
package com.obbelix.bimito.domain.usecase.fire.compare.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository

class GetFirePriceUseCase @javax.inject.Inject constructor(
    private val repository: FireRepository,
) : SingleUseCase<FirePriceRequestEns, List<FirePriceResponseEns>>() {

    /**
     * No mapping or validation happens here, and nothing the repository throws is caught.
     */
    override suspend fun task(arg: FirePriceRequestEns): Result2<List<FirePriceResponseEns>> =
        Result2(repository.getFirePrice(arg))
}
