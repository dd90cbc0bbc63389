package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import com.obbelix.bimito.presentation.base.UiState

/** Companies picker: how many companies the choice covers and whether the buttons are on. */
data class CompaniesPickerState(
    val hasSelection: Boolean = false,
    val isEnabled: Boolean = false,
    val count: Int = 0,
) : UiState()
