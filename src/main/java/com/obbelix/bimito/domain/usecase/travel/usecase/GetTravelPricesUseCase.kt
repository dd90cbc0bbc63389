/*
 * Looks up travel prices for a single request: task hands the request object to the injected
 * travel repository as given and returns the repository's price response wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.DataResult as Result2

import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceRequestEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceResponseEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class GetTravelPricesUseCase @javax.inject.Inject constructor(private val travelRepository: TravelRepository) :
    SingleUseCase<TravelPriceRequestEns, TravelPriceResponseEns>() {
    override suspend fun task(ens: TravelPriceRequestEns): Result2<TravelPriceResponseEns> {
        // No validation or mapping happens here, so any checks on the request fields must happen
        // before this call.
        return Result2(travelRepository.getTravelPrice(ens))
    }
}
