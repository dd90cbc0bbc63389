/*
 * Feeds a lifecycle Observer's values to the covers sheet: mode 0 hands CoversState values to
 * showState, any other mode hands FirePriceRequestEns values to requestPrices, and values of other
 * types are ignored.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import androidx.lifecycle.Observer
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns

/** The covers sheet's observer: [mode] 0 shows a new [CoversState], 1 counts the offers for a new request. */
class CoversBottomSheetObserver<T>(private val sheet: CoversBottomSheet, private val mode: Int) : Observer<T> {
    override fun onChanged(value: T) {
        if (mode == 0) (value as? CoversState)?.let(sheet::showState)
        else (value as? FirePriceRequestEns)?.let(sheet::requestPrices)
    }
}
