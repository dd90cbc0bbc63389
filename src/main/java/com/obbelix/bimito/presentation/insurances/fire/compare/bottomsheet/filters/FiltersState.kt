package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.filters

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/**
 * The fire filters' summary: offers left ([optionCount]), companies chosen ([selectedCount]), the
 * construction cost's title, whether any filter is on, and a failed count.
 */
data class FiltersState(
    val hasActiveFilters: Boolean = false,
    val optionCount: Int = 0,
    val selectedCount: Int = 0,
    val constructionCostKey: String? = null,
    val exceptionInfo: ErrorState? = null,
    val isLoading: Boolean = false,
) : UiState()
