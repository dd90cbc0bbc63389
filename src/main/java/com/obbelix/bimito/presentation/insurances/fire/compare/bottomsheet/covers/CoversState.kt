package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** The covers sheet's state: a failed count, whether any cover is chosen, and how many offers remain. */
data class CoversState(
    val exceptionInfo: ErrorState? = null,
    val isLoading: Boolean = false,
    val allSelected: Boolean = false,
    val count: Int = 0,
) : UiState()
