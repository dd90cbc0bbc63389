package com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the picker: loading, the last error and the last message to show, the code typed and whether to save it. */
data class NationalCodePickerState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val message: String = "",
    val nationalCode: String = "",
    val isSaveChecked: Boolean = false,
) : UiState()
