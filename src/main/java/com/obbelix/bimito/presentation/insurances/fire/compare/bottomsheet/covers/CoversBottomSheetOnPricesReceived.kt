/*
 * Turns a price answer into the covers sheet's published state, reading the chosen insurers from
 * the shared view model.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import com.obbelix.bimito.domain.DataResult as Result
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.common.util.NetworkUtils
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns

/**
 * Success callback for a price request: recomputes the insurer count shown in the sheet, then
 * closes the loading dialog.
 */
class CoversBottomSheetOnPricesReceived(
    private val sheet: CoversBottomSheet
) : (Result<List<FirePriceResponseEns>>) -> Unit {

    override fun invoke(response: Result<List<FirePriceResponseEns>>) {
        with(sheet.provideViewModel()) {
            // A null data list counts as zero prices.
            val listPrices = response.data.orEmpty()
            // The shared company selection must already hold a value; a null one throws here.
            val listSelectedCompanyId = sheet.getSharedViewModel().selectedCompanyIds.value!!
            // For example, 5 prices, chosen ids 3 and 7, and two prices from those insurers give a
            // count of 2.
            if (listSelectedCompanyId.isEmpty()) {
                // Without an insurer filter only the count changes and allSelected keeps its
                // stored value.
                publishState(count = listPrices.size)
            } else {
                // With a filter allSelected is forced to true and the count is the number of
                // prices matching a selected insurer.
                publishState(true, NetworkUtils.intersect(listPrices, listSelectedCompanyId).size)
            }
        }
        // Closed after publishing; the failure path instead closes the dialog first.
        ContextUtils.dismissDialog(sheet.loadingDialog)
    }
}
