package com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/**
 * State of the zone picker: which list arrived ([type] "province" or "city", [status]), the
 * zones of that list ([zones], null while loading) or the error to show.
 */
data class ZonePickerState(
    val type: String? = null,
    val status: String? = null,
    val showError: ErrorState? = null,
    val zones: List<ZoneModel>? = null,
) : UiState()
