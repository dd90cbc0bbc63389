/*
 * Error callback for the receipt order. It turns a failure into a UI state with the
 * decorator-mapped error and showLoading set to false, so the sheet stops showing loading and can
 * display the error.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import com.obbelix.bimito.domain.usecase.PerformBuilder

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet.OrderBottomSheetUiState

import com.obbelix.bimito.common.exception.ErrorMapper

internal class OrderProductError(
    private val performer: PerformBuilder<ReceiptResponseEns>,
    private val viewModel: OrderBottomSheetViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // The error argument is null when exceptionDecorator is null.
        viewModel.uiLiveData.k(
            OrderBottomSheetUiState(
                error = viewModel.exceptionDecorator?.let { it1 ->
                    ErrorMapper.errorCause(
                        it1,
                        it
                    )
                },
                showLoading = false
            )
        )
    }
}
