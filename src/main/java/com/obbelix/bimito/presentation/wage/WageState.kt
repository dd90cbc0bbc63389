/*
 * Immutable state of the wage screen, holding either the paid list of a search or its error;
 * response is a second getter for paidListModel.
 */
package com.obbelix.bimito.presentation.wage

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.wage.model.PaidListMarketerResponseModel

/** Wage screen state: the paid list of the searched date range, or the search's error. */
data class WageState(
    val paidListModel: PaidListMarketerResponseModel? = null,
    val errorInfo: ErrorState? = null,
) : UiState() {
    val response: PaidListMarketerResponseModel? get() = paidListModel
}
