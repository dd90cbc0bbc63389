/*
 * Click listener that picks one of two navigation actions by code and runs it on the sheet's
 * NavController; callers can replace either action.
 */
package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import android.view.View
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

/** Rows of the "more" menu, by [code]: 0 the [first] action (the marketer wage list), else [second] (the transactions page). */
open class MenuMoreClickListener(
    private val sheet: MenuMoreBottomSheet,
    private val code: Int,
    private val first: Int = R.id.action_menuMoreBottomSheet_to_wageFragment,
    private val second: Int = R.id.action_menuMoreBottomSheet_to_transactionFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any code other than 0, negative ones included, takes second.
        sheet.findNavController().navigate(if (code == 0) first else second)
    }
}
