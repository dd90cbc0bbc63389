package com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the new-number code sheet: loading, the access token once the code is accepted, or the error. */
data class OtpBottomSheetState(
    val accessToken: String? = null,
    val error: ErrorState? = null,
    val isLoading: Boolean? = null,
) : UiState()
