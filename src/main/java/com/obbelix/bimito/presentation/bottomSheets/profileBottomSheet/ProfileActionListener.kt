/*
 * One listener class serves several profile-sheet views. The code given at construction picks what
 * each click does: the sheet's nav controller opens a destination, or the store page is launched
 * from the sheet's activity.
 */
package com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet

import android.view.View
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

/**
 * Actions of the profile sheet, by [code]: 0 the log-in button (log-in sheet), 1 terms and rules,
 * 2 the update text (store page).
 */
class ProfileActionListener(
    private val sheet: ProfileBottomSheet,
    private val code: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A code other than 0, 1 or 2 makes the click do nothing.
        when (code) {
            0 -> sheet.findNavController().navigate(R.id.action_profileBottomSheet_to_loginBottomSheet)
            1 -> sheet.findNavController().navigate(R.id.action_profileBottomSheet_to_rulesFragment)
            2 -> sheet.navigateToPlayStore(sheet.requireActivity())
        }
    }
}
