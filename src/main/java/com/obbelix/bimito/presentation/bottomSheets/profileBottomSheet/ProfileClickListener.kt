/*
 * One listener class serves all rows of the profile sheet, and the code passed in fixes each row's
 * action. Navigation goes through the sheet's nav controller, and log-out goes through the sheet's
 * view model.
 */
package com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet

import android.view.View
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

/**
 * Rows of the profile sheet, by [code]: 0 the account header (the account dashboard when logged
 * in, else the log-in sheet), 1 log out, 2 the FAQ, 3 the update row (store page).
 */
class ProfileClickListener(
    private val sheet: ProfileBottomSheet,
    private val code: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (code) {
            // sheet.isLoggedIn is read when the click happens, not when the listener is built, so
            // the header follows a login or log-out made while the sheet is open.
            0 -> sheet.findNavController().navigate(
                if (sheet.isLoggedIn) R.id.action_profileBottomSheet_to_myInsuresFragment
                else R.id.action_profileBottomSheet_to_loginBottomSheet
            )
            // Log-out only calls the view model, and this listener does not navigate for it.
            1 -> sheet.viewModel.clearToken()
            2 -> sheet.findNavController().navigate(R.id.action_profileBottomSheet_to_fqaFragment)
            3 -> sheet.navigateToPlayStore(sheet.requireActivity())
        }
    }
}
