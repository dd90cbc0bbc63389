/*
 * Wires the order request's success and error callbacks to handlers that write into the view
 * model's uiLiveData.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import com.obbelix.bimito.domain.usecase.PerformBuilder

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReceiptResponseEns

internal class OrderProductPerform(
    private val viewModel: OrderBottomSheetViewModel
) : Function1<PerformBuilder<ReceiptResponseEns>, Unit> {
    /**
     * Both handlers receive this same builder and view model.
     */
    override fun invoke(it: PerformBuilder<ReceiptResponseEns>) {
        it.onSuccess = OrderProductSuccess(it, viewModel)
        it.onError = OrderProductError(it, viewModel)
    }
}
