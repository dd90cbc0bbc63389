/*
 * Wraps a non-null list of PassengersRequestDto entries as one BaseDto payload.
 */
package com.obbelix.bimito.remote.dto.travel

import com.obbelix.bimito.remote.dto.BaseDto

data class Passengers(
    val passengers: List<PassengersRequestDto>,
) : BaseDto
