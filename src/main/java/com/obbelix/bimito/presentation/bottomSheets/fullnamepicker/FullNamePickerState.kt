package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the picker: loading, the last error and the last message to show. */
data class FullNamePickerState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val message: String = "",
    val successMessage: String = "",
) : UiState()
