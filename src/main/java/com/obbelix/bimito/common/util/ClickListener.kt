package com.obbelix.bimito.common.util

import android.view.View

/**
 * Click listener that hands the click to its [screen] when the screen is a
 * [View.OnClickListener] (the screen tells the views apart by id).
 */
class ClickListener(private val screen: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        (screen as? View.OnClickListener)?.onClick(view)
    }
}
