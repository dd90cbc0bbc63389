/*
 * Forwards view clicks to a screen object; the extra constructor argument is ignored.
 */
package com.obbelix.bimito.common.util

import android.view.View

/**
 * Click listener that hands the click to its [screen] when the screen is a
 * [View.OnClickListener] (the screen tells the views apart by id).
 */
class ClickListener(private val screen: Any) : View.OnClickListener {
    /** [index] names the option for readers of the call site; the screen tells views apart by id. */
    constructor(screen: Any, @Suppress("UNUSED_PARAMETER") index: Int) : this(screen)

    /**
     * When the screen does not implement View.OnClickListener, the click is dropped.
     */
    override fun onClick(view: View) {
        (screen as? View.OnClickListener)?.onClick(view)
    }
}
