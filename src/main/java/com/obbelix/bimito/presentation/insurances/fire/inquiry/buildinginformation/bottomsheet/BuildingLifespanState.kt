package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.bottomsheet

import com.obbelix.bimito.presentation.base.UiState

/** State of the age sheet: the ages are fixed, so nothing changes. */
class BuildingLifespanState : UiState()
