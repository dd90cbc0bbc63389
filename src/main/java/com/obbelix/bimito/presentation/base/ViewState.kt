package com.obbelix.bimito.presentation.base

import com.obbelix.bimito.common.exception.ErrorState

/** State of a simple screen: loading or not, and the error to show, if any. */
data class ViewState(
    val loading: Boolean = false,
    val error: ErrorState? = null,
) : UiState()
