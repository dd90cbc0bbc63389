package com.obbelix.bimito.presentation.insurances

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/**
 * State of a price-comparison screen: whether the offers are loaded ([isLoaded], null = unchanged)
 * and the last [error]; the remaining fields are the option-bar labels and switches the fire
 * comparison keeps.
 */
data class CompareUiState(
    val isLoaded: Boolean? = null,
    val error: ErrorState? = null,
    val isLoading: Boolean = false,
    val sortTitle: String = "",
    val coversTitle: String = "",
    val filterClear: Boolean = false,
    val coverStatus: Boolean = false,
    val isRemoveAllFiltersEnabled: Boolean = false,
    val isDiscountLayoutEnabled: Boolean = false,
    val exceptionInfo: ErrorState? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val showOptions: Boolean = false,
    val showFilter: Boolean = false,
    val showCoupon: Boolean = false,
    val hasCouponCode: Boolean = false,
    val isEmpty: Boolean = false,
) : UiState()
