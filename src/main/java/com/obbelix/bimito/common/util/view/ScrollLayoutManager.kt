/*
 * Slows RecyclerView smooth scrolling to a fixed pace: smoothScrollToPosition builds a
 * LinearSmoothScroller that borrows this manager's scroll direction and uses its own per-pixel
 * speed, then hands it to startSmoothScroll.
 */
package com.obbelix.bimito.common.util.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollLayoutManager(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            private val MILLISECONDS_PER_INCH = 200f
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? = this@ScrollLayoutManager.computeScrollVectorForPosition(targetPosition)
            // Speed is milliseconds per pixel: at 400 dpi, 200 / 400 gives 0.5 ms, so a 1000-pixel
            // scroll takes about 500 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

}
