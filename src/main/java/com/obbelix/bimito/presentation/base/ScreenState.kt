package com.obbelix.bimito.presentation.base

import com.obbelix.bimito.common.exception.ErrorState

/** State of a simple screen (other spelling of [ViewState]): loading or not, and the error to show. */
data class ScreenState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
) : UiState()
