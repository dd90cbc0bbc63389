package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** Outcome of a number change: [success] (null before any answer), the server's [response] or the [error]. */
data class EditPhoneNumberState(
    val success: Boolean? = null,
    val response: String? = null,
    val error: ErrorState? = null,
) : UiState()
