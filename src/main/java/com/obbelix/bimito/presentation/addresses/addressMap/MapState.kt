package com.obbelix.bimito.presentation.addresses.addressMap

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.location.model.LocationEns
import com.obbelix.bimito.presentation.base.UiState

/**
 * One change of the map screen: the address text found for the pin ([address]), a place to move
 * the pin to ([location]), a text for the search box ([savedText]) or an error.
 */
data class MapState(
    val address: String? = null,
    val location: LocationEns? = null,
    val exceptionInfo: ErrorState? = null,
    val savedText: String? = null,
) : UiState()
