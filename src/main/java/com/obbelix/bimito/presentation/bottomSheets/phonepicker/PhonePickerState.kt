package com.obbelix.bimito.presentation.bottomSheets.phonepicker

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the picker: loading, the last error and the last message to show, the number typed and whether to save it. */
data class PhonePickerState(
    val isLoading: Boolean = false,
    val error: ErrorState? = null,
    val message: String = "",
    val isSaveChecked: Boolean = false,
    val phoneNumber: String = "",
) : UiState()
