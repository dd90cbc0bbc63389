package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import bottomsheet.BaseBottomSheet
import bottomsheet.MenuMoreBottomSheetState
import bottomsheet.MenuMoreClickListener
import bottomsheet.MenuMoreItemClickListener
import databinding.BottomsheetMenuMoreBinding
import extensions.hide
import extensions.isFlagEnabled
import extensions.show

/**
 * Bottom sheet for the "more" menu; it shows the wallet balance once a token exists and wires each
 * menu row to its click listener.
 */
class MenuMoreBottomSheet : BaseBottomSheet<BottomsheetMenuMoreBinding, MenuMoreBottomSheetState>() {
    private val menuViewModel: MenuMoreBottomSheetViewModel by viewModels()

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    override fun createBinding(): BottomsheetMenuMoreBinding =
        BottomsheetMenuMoreBinding.inflate(layoutInflater)

    override fun getViewModel(): MenuMoreBottomSheetViewModel = menuViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the listeners are set; the balance appears later through renderState, only
        // if a token is found.
        getViewModel().checkToken()

        // When the flag is enabled the marketer wage row is hidden and gets no click listener.
        if (isFlagEnabled()) vBinding.marketerWage.hide()
        else {
            vBinding.marketerWage.show()
            vBinding.marketerWage.setOnClickListener(
                MenuMoreClickListener(this, DEFAULT_CODE)
            )
        }
        // Friends and wallet use MenuMoreItemClickListener, while transactions and marketer wage
        // use MenuMoreClickListener, each with its own code.
        vBinding.friends.setOnClickListener(MenuMoreItemClickListener(this, 1))
        vBinding.transactions.setOnClickListener(
            MenuMoreClickListener(
                this,
                1
            )
        )
        vBinding.wallet.setOnClickListener(MenuMoreItemClickListener(this, DEFAULT_CODE))
    }

    override fun renderState(state: MenuMoreBottomSheetState) {
        // A null balance leaves the wallet amount views as they are, so loading and error states
        // do not hide an amount already shown.
        state.balance?.let {
            vBinding.walletToman.show()
            vBinding.walletAmount.show()
            vBinding.walletAmount.text = it
        }
    }
}
