/*
 * Sends a click on a sheet's close or confirm view either to the screen's own click handling or to
 * dismissing the screen as a dialog.
 */
package com.obbelix.bimito.common.util

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Click listener of a sheet's close or confirm views: hands the click to its [screen] when the
 * screen is a [View.OnClickListener]; otherwise closes the screen when it is a dialog (sheet).
 */
class CoverCloseClickListener(private val screen: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // The listener case is checked first, so a dialog that also handles clicks keeps the click
        // and is not dismissed. Any other kind of screen ignores the click.
        when (screen) {
            is View.OnClickListener -> screen.onClick(view)
            is DialogFragment -> screen.dismiss()
        }
    }
}
