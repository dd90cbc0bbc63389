/*
 * Success callback for the receipt order. It takes the receipt ID from the response and hands it
 * to uiLiveData together with a null error and showLoading set to false.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet.OrderBottomSheetUiState

internal class OrderProductSuccess(
    private val performer: PerformBuilder<ReceiptResponseEns>,
    private val viewModel: OrderBottomSheetViewModel
) : Function1<Result2<ReceiptResponseEns>, Unit> {
    override fun invoke(result: Result2<ReceiptResponseEns>) {
        // When data is null, no state is passed at all, so the previous UI state stays as it was.
        result.data?.let {
            viewModel.uiLiveData.k(
                OrderBottomSheetUiState(
                    it.receiptID,
                    null,
                    showLoading = false
                )
            )
        }
    }
}
