package com.obbelix.bimito.presentation.bottomSheets

import android.view.View
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper

/** Sheet behaviour set-up under the names the sheets use; see [BottomSheetBehaviorHelper.configure]. */
object BottomSheetUtils {
    /** Applies peek height, hideability and state (`BottomSheetBehavior.STATE_*`) to [sheet]'s behaviour. */
    fun expand(sheet: View?, source: String, peekHeight: Int, hideable: Boolean, state: Int) =
        BottomSheetBehaviorHelper.configure(sheet, source, peekHeight, hideable, state)

    /** Same as [expand]. */
    fun configure(sheet: View?, source: String, peekHeight: Int, hideable: Boolean, state: Int) = expand(sheet, source, peekHeight, hideable, state)

    /** Same as [expand]. */
    fun setupBehavior(sheet: View?, source: String, peekHeight: Int, hideable: Boolean, state: Int) = expand(sheet, source, peekHeight, hideable, state)

    /** Same as [expand]. */
    fun setUpBehavior(sheet: View?, source: String, peekHeight: Int, hideable: Boolean, state: Int) = expand(sheet, source, peekHeight, hideable, state)
}
