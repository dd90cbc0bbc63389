package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the picker: loading, the last error and the last message to show. */
data class BirthDatePickerState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val message: String = "",
) : UiState()
