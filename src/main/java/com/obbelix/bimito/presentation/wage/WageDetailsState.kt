package com.obbelix.bimito.presentation.wage

import com.obbelix.bimito.presentation.base.UiState

/** State of the deposit details screen, which shows its argument only. */
class WageDetailsState : UiState()
