/*
 * Marks the passenger details confirmed and closes the confirm sheet in a single call.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.confirmInfoBottomSheet

import android.view.View
import com.obbelix.bimito.common.extensions.setNavigationResult

/**
 * Confirm button of [ConfirmPassengerInfoBottomSheet]: hands "confirmUserInfo" (confirmed) back to
 * the passengers screen, which then sends the passengers, and closes the sheet.
 */
class ConfirmClickListener(private val sheet: ConfirmPassengerInfoBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        // The result always carries userInfoIsChecked = true. dismiss = true closes the sheet once
        // the result is set.
        sheet.setNavigationResult("confirmUserInfo", ConfirmInfo(userInfoIsChecked = true), dismiss = true)
    }
}
