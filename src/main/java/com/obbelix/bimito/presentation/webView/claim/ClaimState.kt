package com.obbelix.bimito.presentation.webView.claim

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the online-claim page: loading or not, and the error to show, if any. */
data class ClaimState(
    val isLoading: Boolean = false,
    val errorState: ErrorState? = null,
) : UiState()

/** The claim page's state as the screen reads it. */
typealias UiStateClaim = ClaimState
