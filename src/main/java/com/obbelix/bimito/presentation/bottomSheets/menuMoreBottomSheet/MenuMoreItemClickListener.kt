package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import android.view.View
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

/** Items of the "more" menu, by [code]: 0 the wallet, 1 inviting friends. */
class MenuMoreItemClickListener(
    private val sheet: MenuMoreBottomSheet,
    private val code: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.findNavController().navigate(
            if (code == 0) R.id.action_menuMoreBottomSheet_to_walletFragment
            else R.id.action_menuMoreBottomSheet_to_friendsFragment
        )
    }
}
