package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker

import com.obbelix.bimito.presentation.base.UiState

/** State of the company picker (the list itself lives in CompanyPickerViewModel.companies). */
class CompanyPickerState : UiState()
