/*
 * Wires the logged-out check's success and error callbacks to handlers that report back to the
 * given view model.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import com.obbelix.bimito.domain.usecase.PerformBuilder

internal class HasBeenLogoutPerform(
    private val viewModel: OrderBottomSheetViewModel
) : Function1<PerformBuilder<Boolean>, Unit> {
    /**
     * The builder is handed to the error handler, and both handlers share the same view model.
     */
    override fun invoke(it: PerformBuilder<Boolean>) {
        it.onSuccess = HasBeenLogoutSuccess(viewModel)
        it.onError = HasBeenLogoutError(it, viewModel)
    }
}
