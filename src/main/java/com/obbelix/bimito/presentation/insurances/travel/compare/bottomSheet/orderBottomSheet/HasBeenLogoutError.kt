/*
 * Error callback for the logged-out check: it turns a failure into an order sheet UI state that
 * carries the mapped error.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import com.obbelix.bimito.domain.usecase.PerformBuilder

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet.OrderBottomSheetUiState

import com.obbelix.bimito.common.exception.ErrorMapper

internal class HasBeenLogoutError(
    private val performer: PerformBuilder<Boolean>,
    private val viewModel: OrderBottomSheetViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // Of the three arguments, only the second can be non-null; it holds the throwable mapped
        // through the view model's decorator, or null when no decorator is set.
        viewModel.uiLiveData.k(
            OrderBottomSheetUiState(
                null,
                viewModel.exceptionDecorator?.let { it1 ->
                    ErrorMapper.errorCause(
                        it1,
                        it
                    )
                },
                null
            )
        )
    }
}
