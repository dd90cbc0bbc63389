package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the zone step: whether a zone is chosen ([permissible]) and an error to show. */
data class ListState(
    val pageCount: Int = 0,
    val permissible: Boolean = false,
    val error: ErrorState? = null,
) : UiState()

/** A selectable row of a wizard step: icon, title and the chosen value ([subtitle]). */
data class ZoneItem(
    val id: Int,
    @StringRes val titleRes: Int,
    @DrawableRes val imageRes: Int,
    val subtitle: String? = null,
)
