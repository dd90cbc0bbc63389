package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype

import com.obbelix.bimito.presentation.base.UiState

/** State of the building-type step: the checked type and the number of units. */
data class BuildingTypeState(
    val isUnitCountVisible: Boolean = false,
    val unitCountMin: Int = 1,
    val isVillaChecked: Boolean = false,
    val unitCount: Int = 1,
    val isSingleUnitChecked: Boolean = false,
    val isMultiUnitChecked: Boolean = false,
    val isLargeBuildingChecked: Boolean = false,
) : UiState()
