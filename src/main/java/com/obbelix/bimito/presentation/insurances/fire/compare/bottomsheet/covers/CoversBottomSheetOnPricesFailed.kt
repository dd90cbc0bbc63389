/*
 * Failure callback for the covers sheet's price request, usable as a plain (Throwable) -> Unit; it
 * closes the loading dialog and hands the throwable to the view model.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import com.obbelix.bimito.common.util.ContextUtils

class CoversBottomSheetOnPricesFailed(
    private val sheet: CoversBottomSheet
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // The dialog is dismissed before the error is published so the error state is not shown
        // under a loading dialog.
        ContextUtils.dismissDialog(sheet.loadingDialog)
        sheet.provideViewModel().onError(throwable)
    }
}
