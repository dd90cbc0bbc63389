package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import com.obbelix.bimito.R

/** Items of the "more" menu, by code: 0 the wallet, 1 inviting friends. */
class MenuMoreItemClickListener(sheet: MenuMoreBottomSheet, code: Int) : MenuMoreClickListener(
    sheet, code, R.id.action_menuMoreBottomSheet_to_walletFragment, R.id.action_menuMoreBottomSheet_to_friendsFragment,
)
