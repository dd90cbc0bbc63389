package com.obbelix.bimito.presentation.webView.companyrating

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the company-rating page: loading or not, and the error to show, if any. */
data class WebviewScreenState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
) : UiState()

/** The rating page's state as the screen reads it. */
typealias ProfileState = WebviewScreenState
