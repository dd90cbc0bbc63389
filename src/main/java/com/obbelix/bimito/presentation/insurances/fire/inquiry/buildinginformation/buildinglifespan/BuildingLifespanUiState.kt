package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obbelix.bimito.presentation.base.UiState

/** State of the lifespan step: [isLoading] true once an age is chosen (the step may go on). */
data class BuildingLifespanUiState(
    val totalSteps: Int = 0,
    val isLoading: Boolean = false,
) : UiState()

/** The lifespan step's row: icon, title and the chosen age ([title]); rendered by the step. */
data class ToolbarModel(
    val id: Int,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val title: String? = null,
) : UiState()

/** Shows the lifespan step's footer, enabled once an age is chosen; [action] goes on. */
internal fun BuildingLifespanFragment.showLifespanFooter(action: () -> Unit) =
    myActivity.showProgressState(6, 4, getString(com.obbelix.bimito.R.string.fire_continue), viewModel.selectedBuildingAge.id != -1, null, action)
