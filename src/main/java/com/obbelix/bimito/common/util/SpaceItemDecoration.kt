/*
 * Gives every item of a list or grid the same margin on all four sides.
 */
package com.obbelix.bimito.common.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [space] pixels around every item of a list or grid. */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each side gets half the space. With space 16, two neighbours sit 16 apart and the outer
        // edges get 8. An odd 5 gives 2 per side through integer division.
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
