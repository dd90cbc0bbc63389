package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel

/** Travel duration step and its picker: the durations offered ([items]), loading and error. */
data class TravelDurationState(
    val isLoading: Boolean? = null,
    val items: List<TravelTimesPresentationModel>? = null,
    val error: ErrorState? = null,
) : UiState()
