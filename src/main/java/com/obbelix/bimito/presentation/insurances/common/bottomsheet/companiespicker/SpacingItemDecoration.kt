/*
 * Gives every list row the same offsets: setSpacing stores them once, and getItemOffsets copies
 * them into each row's rect on the next layout pass.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Fixed spacing around every row of a list. */
open class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    private val spacing = Rect()

    fun setSpacing(top: Int, end: Int, start: Int, bottom: Int) {
        // Rect.set takes left, top, right, bottom, so start and end become left and right whatever
        // the layout direction.
        spacing.set(start, top, end, bottom)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing)
    }
}
