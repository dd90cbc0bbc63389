/*
 * Applies one sheet setup to a container's BottomSheetBehavior in a single call; the helper holds
 * no state.
 */
package com.obbelix.bimito.common.util

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Sets up the [BottomSheetBehavior] of a sheet's container (`design_bottom_sheet`), as the sheets
 * do in onStart: peek height, whether swiping can hide it, and the state to open in.
 */
object BottomSheetBehaviorHelper {

    /**
     * Applies [peekHeight], [hideable] and [state] (a `BottomSheetBehavior.STATE_*` value) to the
     * behavior of [sheet]; [source] only names where the behavior comes from (always `from(view)`).
     * Does nothing when [sheet] is null.
     */
    @Suppress("UNUSED_PARAMETER")
    fun configure(sheet: View?, source: String, peekHeight: Int, hideable: Boolean, state: Int) {
        if (sheet == null) return
        // BottomSheetBehavior.from throws IllegalArgumentException when the view is not a
        // CoordinatorLayout child with a BottomSheetBehavior.
        BottomSheetBehavior.from(sheet).apply {
            this.peekHeight = peekHeight
            // Set before state, so a STATE_HIDDEN request meets a sheet that already allows
            // hiding.
            isHideable = hideable
            this.state = state
        }
    }
}
