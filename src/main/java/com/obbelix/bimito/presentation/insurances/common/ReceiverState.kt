package com.obbelix.bimito.presentation.insurances.common

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the receiver step and its delivery day and time sheet: loading, or the error of the last call. */
data class ReceiverState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
) : UiState()
