package com.obbelix.bimito.presentation.insurances.travel.inquiry.passengerAge

import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.presentation.base.UiState

/** Passenger-age step: the age bands offered, each with how many passengers fall in it. */
data class PassengerAgeState(val passengers: List<PassengerAgeResponseEns>? = null) : UiState()
