/*
 * Success callback for the logged-out check that forwards its result flag to the view model.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import com.obbelix.bimito.domain.DataResult as Result2

internal class HasBeenLogoutSuccess(
    private val viewModel: OrderBottomSheetViewModel
) : Function1<Result2<Boolean>, Unit> {
    override fun invoke(result: Result2<Boolean>) {
        // data is forwarded as is, even when it is null.
        viewModel.logoutState.k(result.data)
    }
}
