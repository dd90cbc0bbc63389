package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import android.view.View
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

/** Rows of the "more" menu, by [code]: 0 the marketer wage list, 1 the transactions page. */
class MenuMoreClickListener(
    private val sheet: MenuMoreBottomSheet,
    private val code: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.findNavController().navigate(
            if (code == 0) R.id.action_menuMoreBottomSheet_to_wageFragment
            else R.id.action_menuMoreBottomSheet_to_transactionFragment
        )
    }
}
