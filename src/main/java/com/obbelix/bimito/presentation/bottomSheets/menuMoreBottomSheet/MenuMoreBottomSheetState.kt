package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the "more" menu: the wallet [balance] (formatted) once loaded, or a load [error]. */
data class MenuMoreBottomSheetState(
    val isLoading: Boolean = false,
    val balance: String? = null,
    val error: ErrorState? = null,
) : UiState()
