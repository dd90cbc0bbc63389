/*
 * Sends a list of passengers to the travel repository and reports the outcome as a TaskResult
 * built only from the message text of the repository's reply.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.TaskResult as EmptyResult

import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.PassengersRequestEns
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository

class SetPassengersUseCase @javax.inject.Inject constructor(private val travelRepository: TravelRepository) :
    ConsumerUseCase<List<PassengersRequestEns>>() {
    override suspend fun task(ens: List<PassengersRequestEns>): EmptyResult {
        // When the reply or its message is null, toString produces the text "null", so the
        // TaskResult never receives a Kotlin null.
        return EmptyResult(travelRepository.setPassengers(ens)?.message.toString())
    }
}
