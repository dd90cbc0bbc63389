/*
 * Each state replaces loading and error together. shouldShowLoading only mirrors isLoading, and a
 * null value passes through unchanged.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState

/** State of the discount sheet: loading on the visible button, and the last error. */
data class DiscountUiState(
    val isLoading: Boolean? = null,
    val error: ErrorState? = null,
) : UiState() {
    val shouldShowLoading: Boolean? get() = isLoading
}
