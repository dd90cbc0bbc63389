package com.obbelix.bimito.presentation.webView.transaction

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the transactions page: loading or not, and the error to show, if any. */
data class TransactionState(
    val isLoading: Boolean = false,
    val errorState: ErrorState? = null,
) : UiState()
