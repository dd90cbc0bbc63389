/*
 * Draws page-indicator dots for a ViewPager. setViewPager builds one child view per adapter page
 * and registers a page-change listener, and select then restyles every dot on each page change.
 * The current page is marked by width and colour only, and each dot gets a fresh rounded
 * GradientDrawable every time.
 */
package com.obbelix.bimito.common.customView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.obbelix.bimito.R

/**
 * Row of dots under a [ViewPager], one per page, the current page's dot wider and coloured.
 */
class PagerDotsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * This is 8dp in pixels. At density 2.0 it is 16px, so a normal dot is 16x16 and the selected
     * one 32x16, with 8px margins on each side.
     */
    private val dotSize = (8 * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Shows one dot per page of [pager] and follows its page changes. */
    fun setViewPager(pager: ViewPager) {
        removeAllViews()
        // A pager with no adapter gets no dots.
        repeat(pager.adapter?.count ?: 0) {
            addView(View(context), LayoutParams(dotSize, dotSize).apply { marginStart = dotSize / 2; marginEnd = dotSize / 2 })
        }
        select(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            val selected = i == position
            val dot = getChildAt(i)
            // Assigning layoutParams back makes the dot lay out again with its new width.
            dot.layoutParams = dot.layoutParams.apply { width = if (selected) dotSize * 2 else dotSize }
            dot.background = GradientDrawable().apply {
                cornerRadius = dotSize / 2f
                setColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.color_c9c9c9))
            }
        }
    }
}
