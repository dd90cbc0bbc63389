/*
 * Shows a bottom sheet that, once its view exists, asks its view model to load the token, wires
 * click handlers on its rows, and displays the wallet balance when a rendered state carries one.
 * The marketerWage row is hidden when isFlagEnabled() returns true, and is otherwise shown with
 * its own handler. renderState casts each incoming UiState to MenuMoreBottomSheetState, so it
 * relies on only that state type reaching it.
 */
package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet.MenuMoreBottomSheetState
import com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet.MenuMoreClickListener
import com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet.MenuMoreItemClickListener
import com.obbelix.bimito.databinding.BottomsheetMenuMoreBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.isFlagEnabled
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheet::class)
class MenuMoreBottomSheet : Hilt_MenuMoreBottomSheet() {
    private val menuViewModel: MenuMoreBottomSheetViewModel by viewModels()

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    override fun createBinding(): BottomsheetMenuMoreBinding =
        BottomsheetMenuMoreBinding.inflate(layoutInflater)

    override val viewModel: MenuMoreBottomSheetViewModel get() = menuViewModel

    /**
     * The cast relies on createBinding having produced a BottomsheetMenuMoreBinding.
     */
    override val vBinding: BottomsheetMenuMoreBinding get() = super.vBinding as BottomsheetMenuMoreBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Started before the listeners are set; the balance reaches the view later, after the view
        // model's token and balance requests succeed and update its state.
        viewModel.checkToken()

        if (isFlagEnabled()) vBinding.marketerWage.hide()
        else {
            vBinding.marketerWage.show()
            vBinding.marketerWage.setOnClickListener(
                MenuMoreClickListener(this, DEFAULT_CODE)
            )
        }
        // friends and transactions both pass 1 but to different listener classes, while wallet and
        // marketerWage pass DEFAULT_CODE (0).
        vBinding.friends.setOnClickListener(MenuMoreItemClickListener(this, 1))
        vBinding.transactions.setOnClickListener(
            MenuMoreClickListener(
                this,
                1
            )
        )
        vBinding.wallet.setOnClickListener(MenuMoreItemClickListener(this, DEFAULT_CODE))
    }

    override fun renderState(state: UiState) {
        state as MenuMoreBottomSheetState
        // A null balance leaves the wallet views untouched, so a later loading or error state does
        // not hide an amount already shown.
        state.balance?.let {
            vBinding.walletToman.show()
            vBinding.walletAmount.show()
            vBinding.walletAmount.text = it
        }
    }
}
