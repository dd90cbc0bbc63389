package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** Destination picker: [isLoading] set (false) once the countries came, [error] when they could not. */
data class DestinationPickerState(
    val isLoading: Boolean? = null,
    val error: ErrorState? = null,
) : UiState()
