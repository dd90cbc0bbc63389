/*
 * Click listener for the menu's items whose onClick returns Unit and leaves navigation and state
 * as they are.
 */
package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import android.view.View

/**
 * Items of the "more" menu, by code: 0 the wallet, 1 inviting friends. The app has no screen for
 * either (none was ever written), so a tap opens nothing.
 */
class MenuMoreItemClickListener(sheet: MenuMoreBottomSheet, code: Int) : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
